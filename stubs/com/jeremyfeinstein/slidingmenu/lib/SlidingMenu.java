// Stand-in for the SlidingMenu library's type, which the app only declares a field of.
package com.jeremyfeinstein.slidingmenu.lib;

public class SlidingMenu {
}
