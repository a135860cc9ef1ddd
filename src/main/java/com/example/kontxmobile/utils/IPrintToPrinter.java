package com.example.kontxmobile.utils;

/**
 * Content that can be printed: printContent is called on the main thread once the printer is
 * connected, and the connection is closed when it returns.
 */
public interface IPrintToPrinter {
    void printContent(WoosimPrnMng prnMng);
}
