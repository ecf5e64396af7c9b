package com.adventnet.passtrix;

/** Named to the database layer (RelationalAPI.setDBCrashHandlerClassName) as the program's handler of a database crash. */
public class PMPDBCrashHandler
{
}
