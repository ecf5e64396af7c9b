/*
 * Holds one process-wide flag that marks an account move in progress.
 */
package com.adventnet.passtrix.client.controller;

/** State of the move-accounts job: the screens check it while a move runs. */
public class MoveAccounts
{
    public static volatile boolean moveStarted = false;
}
