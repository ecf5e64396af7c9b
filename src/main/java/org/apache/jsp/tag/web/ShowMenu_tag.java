package org.apache.jsp.tag.web;

/**
 * The compiled ShowMenu.tag (/WEB-INF/tags/ShowMenu.tag) under the name the component pages use;
 * its body is the compiled tag org.apache.jsp.tag.webShowMenu_tag.
 */
public final class ShowMenu_tag extends org.apache.jsp.tag.webShowMenu_tag {
}
