/*
 * Base layout for trade screens with vertical tabs. It gives default implementations of the click,
 * container, lifecycle and host callbacks, so subclasses override only what they need. Most
 * callbacks are empty. getTitleStruct returns null, the bottom bar and menu handling return false,
 * and OnNotifyProcess returns 0. getInstanceId asks InstanceIdAllocator for an id with this layout
 * as host.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.exception.QueueFullException;

import unnamed.StuffStruct;
import unnamed.ComponentContainerCallback;
import unnamed.ComponentHost;
import unnamed.ComponentLifecycle;
import unnamed.InstanceIdAllocator;
import unnamed.RuntimeParam;
import unnamed.TitleStruct;

/**
 * 
 * 交易带竖向tab的界面基类
 */
public class BaseLinearLayout extends LinearLayout implements View.OnClickListener,
        ComponentContainerCallback, ComponentLifecycle, ComponentHost {

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLinearLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageFinishInflate() {

    }

    public int OnNotifyProcess(String message) {
        return 0;
    }

    /**
     * 组件处于前台的方法
     */
    @Override
    public void onForeground() {

    }

    /**
     * 组件处于后台的方法
     */
    @Override
    public void onBackground() {

    }

    /**
     * 组件被移除的方法
     */
    @Override
    public void onRemove() {

    }

    /**
     * 组件被激活的方法
     */
    @Override
    public void onActivity() {

    }

    /**
     * 对被激活的组件锁定,则回退等键监听，需要对应的解锁
     */
    @Override
    public void lock() {

    }

    /**
     * 解锁组件
     */
    @Override
    public void unlock() {

    }

    /**
     * 组件传参
     */
    @Override
    public void parseRuntimeParam(RuntimeParam data) {

    }

    /**
     * 获取页面左侧栏目信息:一级栏目个数、一级栏目标题、对应的二级栏目
     * 
     * @return
     */
    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    /**
     * 子页面是否需要显示底部按钮条, 默认为false
     * 
     * @return
     */
    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void receive(StuffStruct data) {

    }

    @Override
    public void request() {

    }

    /**
     * The result is not cached, so each call asks the allocator again; it returns -1 when the
     * allocator throws QueueFullException.
     */
    protected int getInstanceId(){
        int instanceId = -1;
        try {
            instanceId = InstanceIdAllocator.allocate(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }
}
