// Stand-in for the web client's form controller (com.adventnet.client.components.form.web.AjaxFormController): a view whose form posts back as an event.
package com.adventnet.client.components.form.web;

import com.adventnet.client.view.web.DefaultViewController;

public class AjaxFormController extends DefaultViewController
{
}
