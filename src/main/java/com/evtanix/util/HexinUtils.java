package com.evtanix.util;

/**
 * Static helpers shared by the pages.
 */
public class HexinUtils {
}
