/*
 * Holds one scanner class name, its handler class name, and two independent enabled flags that
 * getUpdatedSHConfigurations reads to decide list membership and the handler mapping. Both flags
 * start false until their setters are called, and the names are stored exactly as given.
 */
package com.adventnet.passtrix.dbscanner;

public class ScannerHandler {
  private boolean isScannerEnabled;
  private boolean isHandlerEnabled;
  private String scanner;
  private String handler;

  public ScannerHandler(String scanner, String handler) {
    this.scanner = scanner;
    this.handler = handler;
  }

   public boolean isScannerEnabled() {
        return isScannerEnabled;
  }

  public void setScannerEnabled(boolean scannerEnabled) {
      isScannerEnabled = scannerEnabled;
  }

  public boolean isHandlerEnabled() {
      return isHandlerEnabled;
  }

  public void setHandlerEnabled(boolean handlerEnabled) {
      isHandlerEnabled = handlerEnabled;
  }

  public String getScanner() {
      return scanner;
  }

  public void setScanner(String scanner) {
      this.scanner = scanner;
  }

  public String getHandler() {
      return handler;
  }

  public void setHandler(String handler) {
      this.handler = handler;
  }
}
