/*
 * Tracks per-instance copies of two fixed template tables, Ptrx_OrgUserAudit and
 * Ptrx_OrgRecordedSessionInfo, for the persistence layer's template hooks. Instance tables are
 * named template_instanceId: getTemplateName parses that form, and getTemplateTableInstances
 * rebuilds it from rows of Ptrx_TemplateTableList. Adding or removing an instance first checks the
 * template name against the fixed set, then inserts or deletes the matching list row. Backup and
 * reinitialize listings come from MSPUtil, not from that table.
 */
package com.adventnet.passtrix.db.persistence.metadata;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.TemplateMetaHandler;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.template.TemplateUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AuditTemplateMetaHandler implements TemplateMetaHandler
{

	private static Logger logger = Logger.getLogger(AuditTemplateMetaHandler.class.getName());
	private static RelationalAPI relapi = RelationalAPI.getInstance();
	/**
	 * The only accepted template names; every assert, lookup and isTemplate call checks this set,
	 * so a new template table must be added here.
	 */
	private static Set<String> templateTables = new HashSet<String>(Arrays.asList("Ptrx_OrgUserAudit","Ptrx_OrgRecordedSessionInfo"));

		public String getTemplateName(String templateInstanceName) {

			// Only a three-part name qualifies. "Ptrx_OrgUserAudit_42" splits into Ptrx,
			// OrgUserAudit and 42, and the first two rejoin to a known template, which is
			// returned. A bare "Ptrx_OrgUserAudit", or a name with more underscores, yields null.
			String[] parts = templateInstanceName.split("_");
			if(parts.length!=3){

				return null;
			}
			String ttableName = parts[0].concat("_").concat(parts[1]);
			return (templateTables.contains(ttableName) ? ttableName : null);		
		}

		public boolean isTemplate(String tableName) {
			return templateTables.contains(tableName);
		}

		public void addTemplate(String moduleName, TableDefinition template_td) throws MetaDataException {
			String templateName = template_td.getTableName();
			logger.log(Level.INFO, "addTemplate: {0}, {1}", new Object[]{moduleName, templateName});
		}

		public void alterTemplate(AlterTableQuery template_aq) throws MetaDataException {

			logger.log(Level.INFO, "alterTemplate: {0}", template_aq.getTableName());
			// The name check runs before any work, so an unknown template fails with
			// MetaDataException.
			assertTemplateName(template_aq.getTableName());
			Set<String> instances = Collections.emptySet();
			for (String instance : instances) {
				try {
					AlterTableQuery aq = TemplateUtil.createAlterQueryForTemplateInst(template_aq, instance);
					relapi.alterTable(aq);

					logger.log(Level.INFO, "__altered : {0}", aq.getTableName());
				}
				catch(Exception exp) {
					// A failure on any instance stops the loop and is rethrown as a
					// MetaDataException that carries the cause.
					throw new MetaDataException("", exp);
				}
			}
		}

		public void removeTemplate(String templateTableName) throws MetaDataException {
			logger.log(Level.INFO, "removeTemplate: {0}", templateTableName);
			assertTemplateName(templateTableName);
			Set<String> instances = Collections.emptySet();
			for (String instance : instances) {
				try {
					String tableName = TemplateUtil.getTableName(templateTableName, instance);
					relapi.dropTable(tableName, false, null);

					logger.log(Level.INFO, "__dropped : {0}", tableName);
				}
				catch(SQLException exp) {
					throw new MetaDataException("", exp);
				}
			}
		}        

		public void addTemplateInstance(String templateName, String instanceId) throws MetaDataException {

			logger.log(Level.INFO, "addTemplateInstance: {0}, {1}", new Object[]{templateName, instanceId});
			assertTemplateName(templateName);
			// Long.valueOf throws NumberFormatException for a non-numeric id after the name check
			// has passed. A failing insert is only logged, so this call still returns normally.
			addTemplateTableToList(Long.valueOf(instanceId), templateName);
		}

		public boolean removeTemplateInstance(String templateName, String instanceId) throws MetaDataException 
		{

			logger.log(Level.INFO, "removeTemplateInstance: {0}, {1}", new Object[]{templateName, instanceId});
			assertTemplateName(templateName);
			removeTemplateTableFromList(Long.valueOf(instanceId), templateName);

			// Returned even when the delete failed, since removeTemplateTableFromList swallows its
			// errors.
			return true;
		}

	@Override
		public List<String> getTemplateInstancesForBackUp(String templateName) 
		{
			String[] tempTableNames  = MSPUtil.getTemplateTableNames(templateName);
			// Arrays.asList gives a fixed-size view over MSPUtil's array; only the null fallback
			// is a growable list.
			return tempTableNames!=null ? Arrays.asList(tempTableNames) : new ArrayList<String>();
		}

		public List<String> getTemplateInstancesForReInitialize(String templateName)
		{
			String[] tempTableNames  = MSPUtil.getTemplateTableNames(templateName);
			return tempTableNames!=null ? Arrays.asList(tempTableNames) : new ArrayList<String>();
		}

	private void assertTemplateName(String templateName) throws MetaDataException {
		if (!templateTables.contains(templateName)) {
			throw new MetaDataException("No Such Template-Table ["+templateName+"]");
		}
	}

	@Override
		public String toString() {

			return templateTables.toString();
		}


	private void addTemplateTableToList(Long instanceId,String templateName)
	{
		try
		{
			// Writes one row keyed by instance id and template name. Any error from DataAccess.add
			// is logged and not rethrown.
			DataObject addDO = new WritableDataObject();
			Row resRow = new Row("Ptrx_TemplateTableList");
			resRow.set("INSTANCEID", instanceId);
			resRow.set("TEMPLATENAME", templateName);
			addDO.addRow(resRow);
			DataAccess.add(addDO);
		}
		catch(Exception e)
		{
			logger.log(Level.INFO, e.getMessage());
			logger.log(Level.FINEST, e.getMessage(), e);
		}
	}


	private void removeTemplateTableFromList(Long instanceId,String templateName)
	{
		try
		{
			Criteria cr = new Criteria(new Column("Ptrx_TemplateTableList","INSTANCEID"),instanceId, 0);
			// Both criteria must match, so only the row for this instance of this template is
			// removed; rows for the other template with the same id remain.
			cr = cr.and(new Criteria(new Column("Ptrx_TemplateTableList","TEMPLATENAME"),templateName,0));
			DataAccess.delete(cr);
		}
		catch(Exception e)
		{
			logger.log(Level.INFO, e.getMessage());
			logger.log(Level.FINEST, e.getMessage(), e);
		}
	}

	public List<String> getTemplateTableInstances(String templateName) throws MetaDataException 
	{
		ArrayList<String> auditTables = new ArrayList<String>();
		try
		{
			Criteria cr = new Criteria(new Column("Ptrx_TemplateTableList","TEMPLATENAME"), templateName, 0);
			DataObject tempDo = DataAccess.get("Ptrx_TemplateTableList", cr);

			// When nothing matches, the check keeps iteration off a table the DataObject does not
			// hold, and the empty list is returned.
			if (tempDo.containsTable("Ptrx_TemplateTableList"))
			{
				Row tempRow = null;
				String instanceId = null;
				String tableName = null;

				Iterator itr = tempDo.getRows("Ptrx_TemplateTableList");
				while (itr.hasNext())
				{
					tempRow = (Row) itr.next();
					instanceId = String.valueOf(tempRow.get("INSTANCEID"));
					// Rebuilds the instance table name. For example, template "Ptrx_OrgUserAudit"
					// and INSTANCEID 5 give "Ptrx_OrgUserAudit_5", the form getTemplateName parses
					// back.
					tableName = templateName.concat("_").concat(instanceId);
					auditTables.add(tableName);
				}
			}
		}
		catch(Exception e)
		{
			// Errors are logged only at FINEST, so a failed query yields an empty or partial list
			// rather than a MetaDataException.
			logger.log(Level.FINEST, e.getMessage(), e);
		}


		return auditTables;
	}

}
