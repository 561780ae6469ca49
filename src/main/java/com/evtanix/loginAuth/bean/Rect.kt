package com.evtanix.loginAuth.bean

/** A size of the one-tap login page's parts. */
class Rect(var width: Int, var high: Int)
