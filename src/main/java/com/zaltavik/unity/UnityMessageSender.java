package com.zaltavik.unity;

/**
 * Delivers an SDK result to Unity: the event name, its data and an extra value.
 */
public interface UnityMessageSender {

    void sendToUnity(String message, String data, String extra);
}
