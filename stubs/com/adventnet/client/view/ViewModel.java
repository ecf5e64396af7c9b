// Stand-in for the web client's view model (com.adventnet.client.view.ViewModel): a view's configuration, controller, features and compiled data.
package com.adventnet.client.view;

import com.adventnet.client.view.web.ViewController;
import com.adventnet.persistence.DataObject;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class ViewModel
{
    private final String viewName;
    private final DataObject viewConfiguration;
    private final ViewController controller;
    private final Properties features;
    private final String page;
    private final Map<Object, Object> compiledData = new ConcurrentHashMap<>();

    public ViewModel(String viewName, DataObject viewConfiguration, ViewController controller, String page, Properties features)
    {
        this.viewName = viewName;
        this.viewConfiguration = viewConfiguration;
        this.controller = controller;
        this.page = page;
        this.features = features;
    }

    public String getViewName() { return viewName; }
    public DataObject getViewConfiguration() { return viewConfiguration; }
    public DataObject getUIComponentConfig() { return viewConfiguration; }
    public ViewController getController() { return controller; }
    /** The page (JSP path) that renders the view. */
    public String getPage() { return page; }

    public String getFeatureValue(String name)
    {
        return features.getProperty(name);
    }

    public Object getCompiledData(Object key)
    {
        return compiledData.get(key);
    }

    public void addCompiledData(Object key, Object value)
    {
        compiledData.put(key, value);
    }
}
