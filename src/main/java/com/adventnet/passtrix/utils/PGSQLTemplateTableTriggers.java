package com.adventnet.passtrix.utils;

/**
 * PostgreSQL trigger that creates the per-organisation instance table (template_instanceId, for
 * example Ptrx_OrgUserAudit_42) when an instance is recorded in Ptrx_TemplateTableList. The table
 * takes the template's columns, defaults and indexes; an existing table is left as it is.
 */
public class PGSQLTemplateTableTriggers
{
	public static String templateTableTriggerCheck = "DROP TRIGGER IF EXISTS templateTableTrigger ON Ptrx_TemplateTableList;";

	public static String templateTableFunctionCheck = "DROP FUNCTION IF EXISTS createTemplateInstanceTable();";

	public static String templateTableFunction = "CREATE FUNCTION createTemplateInstanceTable()" +
		"\nRETURNS TRIGGER AS $$\nBEGIN\n" +
		"\tEXECUTE format('CREATE TABLE IF NOT EXISTS %I (LIKE %I INCLUDING ALL)', lower(NEW.TEMPLATENAME || '_' || NEW.INSTANCEID), lower(NEW.TEMPLATENAME));\n" +
		"\tRETURN NEW;\nEND;\n$$ LANGUAGE plpgsql;";

	public static String templateTableTrigger = "CREATE TRIGGER templateTableTrigger AFTER INSERT ON Ptrx_TemplateTableList" +
		" FOR EACH ROW EXECUTE PROCEDURE createTemplateInstanceTable();";
}
