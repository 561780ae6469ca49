/*
 * Shows a list of help questions and answers read from the mgkh_help.xml asset. onCreateView
 * inflates the page, and initViews calls loadHelpItems, which pull-parses the asset into
 * helpItems; the adapter, click listener and list styling are attached only if parsing produced a
 * list. HelpAdapter renders each HelpItem and shortens folded answers to 35 characters. The static
 * accessors expose the items and selectedIndex to code outside the class, including the item click
 * listener, which is given this fragment and the adapter.
 */
package com.evtanix.plat.android.meigukaihu.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.HelpItemClickListener;

public class HelpFragment extends MeiguKaihuBaseFragment {
    
    private View rootView;
    private ListView helpList = null;
    
    /**
     * Stays null if the asset cannot be opened. Parsing sets it to an empty list at START_DOCUMENT
     * and adds one entry each time a help element closes.
     */
    private ArrayList<HelpItem> helpItems = null;
        
    /**
     * -1 means no row is selected; this class only reads and writes it through the static
     * accessors.
     */
    private int selectedIndex = -1;

    public static ArrayList<HelpItem> getHelpItems(HelpFragment fragment) {
        return fragment.helpItems;
    }

    public static int getSelectedIndex(HelpFragment fragment) {
        return fragment.selectedIndex;
    }

    public static void setSelectedIndex(HelpFragment fragment, int index) {
        fragment.selectedIndex = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.kaihu_page_help, container, false);
        initViews(rootView);
        return rootView;
    }
    
    private void initViews(View resultView) {
        helpList = (ListView) resultView.findViewById(R.id.lv_help);
        loadHelpItems();
        // When the asset is missing, helpItems stays null and the list gets no adapter, listener
        // or styling.
        if (helpItems != null) {
            HelpAdapter helpAdapter = new HelpAdapter();
            helpList.setAdapter(helpAdapter);
            helpList.setOnItemClickListener(new HelpItemClickListener(HelpFragment.this, helpAdapter));
            helpList.setBackgroundColor(ThemeManager.getColor(activity, R.color.white_FFf6f6f6));
            helpList.setDivider(new ColorDrawable(ThemeManager.getColor(activity, R.color.gray_DDDDDD)));
            // The divider is one pixel high.
            helpList.setDividerHeight(1);
        }
    }
    
    /**
     * 从assets中的mgkh_help.xml解析帮助条目
     */
    private void loadHelpItems(){
        InputStream is = null;
        
        // A failure to open the asset is only logged; is stays null and the parsing branch is
        // skipped.
        try {
            is = activity.getAssets().open("mgkh_help.xml");
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        if(is != null) {
            String title = null;
            String content = null;
            HelpItem item = null;
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(is, "UTF-8");
                int eventType = parser.getEventType();
                // title and content are kept across events until an item is stored, so the two
                // child elements can arrive in either order.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        helpItems = new ArrayList<HelpItem>();
                        break;
                    case XmlPullParser.START_TAG:
                        // nextText returns the element's text and leaves the parser on that
                        // element's end tag; the help wrapper element itself carries no text.
                        if (!"help".equals(parser.getName())) {
                            if ("name".equals(parser.getName())) {
                                title = parser.nextText();
                            } else if ("content".equals(parser.getName())) {
                                content = parser.nextText();
                            }
                        }
                        // An item is built once both fields have been seen, and it is rebuilt on
                        // every later start tag while both stay set.
                        if (title != null && content != null) {
                            item = new HelpItem(title, content, true);
                        }
                        // no break: the end-tag check below also runs
                    case XmlPullParser.END_TAG:
                        // Example: for <help><name>A</name><content>B</content></help>, the
                        // content tag creates item(A, B), and the closing help tag adds it and
                        // resets all three. A help element that lacks either child adds nothing.
                        if ("help".equals(parser.getName())) {
                            if (item != null) {
                                helpItems.add(item);
                                item = null;
                                title = null;
                                content = null;
                            }
                        }
                        break;
                    }
                    eventType = parser.next();
                } // end while
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not parsing threw; is cannot be null inside this branch.
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 添加数据适配器
     */
    public class HelpAdapter extends BaseAdapter {
        
        HelpAdapter() {}
        
        @Override
        public int getCount() {
            // An unparsed list counts as zero rows.
            return helpItems == null ? 0 : helpItems.size();
        }
       
        @Override
        public Object getItem(int i) {
            return !(helpItems==null || helpItems.size()<=i) ? helpItems.get(i) : 0;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {            
            // A row is filled only for a position that exists in helpItems.
            if(!(helpItems==null || helpItems.size()<=i)){
                // Reuses the recycled row that the ListView passes in, and inflates a new one only
                // when none is given.
                if (view == null) {
                    view = View.inflate(activity, R.layout.kaihu_help_item, null);
                }
                
                TextView titleTextView = ((TextView) view.findViewById(R.id.help_item_title));
                titleTextView.setTextColor(ThemeManager.getColor(activity, R.color.mgkh_help_title_color));
                TextView ctTextView = ((TextView) view.findViewById(R.id.help_item_content));
                ctTextView.setTextColor(ThemeManager.getColor(activity, R.color.text_light_color));
                
                HelpItem item = helpItems.get(i);
                String ctString = item.content;
                // A folded answer longer than 35 characters shows characters 0 to 34 followed by
                // the mgkh_help_next text; for example, a 50-character answer loses its last 15.
                // Any other answer is trimmed and shown in full with the mgkh_help_hide text
                // appended.
                if(item.folded && item.content.length() > 35){
                    ctString = ctString.substring(0, 35);
                    ctString+= activity.getResources().getString(R.string.mgkh_help_next);
                } else {
                    ctString = ctString.trim();
                    ctString += activity.getResources().getString(R.string.mgkh_help_hide);
                }
  
                titleTextView.setText(item.title);                
                ctTextView.setText(ctString+"\n");
            }
            
            // The row's tag holds its position as a string.
            view.setTag(String.valueOf(i));
            
            return view;
        }        
    }
    
    /**
     * One question and answer pair. folded starts true and decides whether the adapter shows the
     * shortened answer.
     */
    public class HelpItem {
        public String title = "null";
        public String content = "null";
        
        public boolean folded = true;
        
        public HelpItem(String t, String c, boolean f){
            title = t;
            content = c;
        }
    }
}
