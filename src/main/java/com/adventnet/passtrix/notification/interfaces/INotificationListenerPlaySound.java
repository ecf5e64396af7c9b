package com.adventnet.passtrix.notification.interfaces;

import com.adventnet.persistence.Row;

/**
 * interface to allow to decide whether to play sound on particular actions.
 */
public interface INotificationListenerPlaySound {

    /**
     * Implementers that don't override this never trigger a sound for any action.
     */
    default boolean isPlaySound(Row row, int action)
    {
        return false;
    }

}
