// Stand-in for the web client's form helpers (com.adventnet.client.components.form.web.FormAPI): a script that fills a form's fields from a map.
package com.adventnet.client.components.form.web;

import com.adventnet.iam.xss.IAMEncoder;
import java.util.Map;

public class FormAPI
{
    public static String getFillFormWithDataScript(String formName, Map data)
    {
        StringBuilder sb = new StringBuilder("<script>(function(){var f=document.forms['").append(IAMEncoder.encodeJavaScript(formName)).append("'];if(!f)return;");
        if (data != null) {
            for (Object k : data.keySet()) {
                Object v = data.get(k);
                sb.append("if(f['").append(IAMEncoder.encodeJavaScript(String.valueOf(k))).append("'])f['").append(IAMEncoder.encodeJavaScript(String.valueOf(k)))
                  .append("'].value='").append(IAMEncoder.encodeJavaScript(v == null ? "" : String.valueOf(v))).append("';");
            }
        }
        return sb.append("})();</script>").toString();
    }
}
