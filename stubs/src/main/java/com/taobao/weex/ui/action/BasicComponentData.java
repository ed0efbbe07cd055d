/*
 * Stand-in for the Weex engine's description of a component node (the host program, not served by
 * any registry here). The plug-in's components only hand it on to their base class.
 */
package com.taobao.weex.ui.action;

public class BasicComponentData {
}
