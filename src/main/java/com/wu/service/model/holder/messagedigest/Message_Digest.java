package com.wu.service.model.holder.messagedigest;

/**
 * Process-wide holder for a single message digest string. It stays until clear() or a new set
 * replaces it.
 */
public class Message_Digest {

    private String message_digest = "";
    private static Message_Digest INSTANCE;

    /**SINGLETON
     * @return the INSTANCE*/
    public static Message_Digest getInstance() {

        // Created lazily on first call. The check is not synchronized, so two threads calling at
        // once could each build an instance.
        if (INSTANCE == null) {
            INSTANCE = new Message_Digest();
        }
        return INSTANCE;
    }

    /**
     * @return true if session is instantiated*/
    public static boolean isSessionCreated() {
        // Reports whether getInstance has run, without creating the instance.
        return INSTANCE != null;
    }

    /**
     * **CONSTRUCTOR**
     */
    private Message_Digest() { message_digest =""; }

    /**
     * @return message digest*/
    public String getMessageDigest() {
        return message_digest;
    }

    /**
     * sets message digest
     */
    public void setMessageDigest(String message_digest) {
        this.message_digest = message_digest;
    }

    /**
     * CLEARS
     */
    public void clear(){
        // Resets to empty rather than null, matching the constructor.
        message_digest = "";
    }
}
