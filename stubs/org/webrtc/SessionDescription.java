// A small stand-in for the WebRTC library's SessionDescription, written from this app's calls.
package org.webrtc;

public class SessionDescription {
    /**
     * Has no fromCanonicalForm, unlike WebRTC's Type.
     */
    public enum Type {
        OFFER, PRANSWER, ANSWER;

        public String canonicalForm() {
            return name().toLowerCase();
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
