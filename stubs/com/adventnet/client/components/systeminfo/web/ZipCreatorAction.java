// Stand-in for the web client's support file maker (ZipCreator.ma of the support page): zips the named log files into webapps/PassTrix/logs/supportlogs and shows the support view.
package com.adventnet.client.components.systeminfo.web;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ZipCreatorAction extends Action
{
    /** FILE_NAMES: the logs (file names without extension, in server.dir's logs folder) to pack; the zip's name goes to FILENAME. */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String home = System.getProperty("server.dir");
        List<String> names = Arrays.asList(String.valueOf(request.getParameter("FILE_NAMES")).split(","));
        File dir = new File(home, "webapps" + File.separator + "PassTrix" + File.separator + "logs" + File.separator + "supportlogs");
        dir.mkdirs();
        String zipName = "support_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".zip";
        File[] logs = new File(home, "logs").listFiles();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, zipName)))) {
            for (File log : logs == null ? new File[0] : logs) {
                String n = log.getName();
                if (log.isFile() && names.contains(n.contains(".") ? n.substring(0, n.lastIndexOf('.')) : n)) {
                    zip.putNextEntry(new ZipEntry(n));
                    Files.copy(log.toPath(), zip);
                    zip.closeEntry();
                }
            }
        }
        request.setAttribute("FILENAME", zipName);
        return new ActionForward("/SupportCreation.cc");
    }
}
