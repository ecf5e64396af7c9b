// Stand-in for the web client's default content tag (com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag): shows the main area's view, else the named tile's view.
package com.adventnet.client.view.dynamiccontentarea.web;

import com.adventnet.client.view.web.ShowTileTag;

public class DefaultDynamicContentTag extends ShowTileTag
{
}
