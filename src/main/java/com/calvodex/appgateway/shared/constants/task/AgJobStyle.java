/*
 * AgTaskDataObject uses ONE_TO_ONE when no style is given.
 */
package com.calvodex.appgateway.shared.constants.task;

/** How a gateway task maps to the jobs it runs: one job, or one sub job per listed host. */
public enum AgJobStyle {
    ONE_TO_ONE,
    MANY_TO_MANY
}
