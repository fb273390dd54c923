// A small stand-in for the WebRTC library's RtpReceiver: the app only names it in an observer
// callback it leaves empty (data channels carry no media).
package org.webrtc;

/**
 * Empty, unlike WebRTC's RtpReceiver, which exposes its track and id.
 */
public class RtpReceiver {
}
