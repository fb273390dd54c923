// A small stand-in for the WebRTC library's MediaConstraints, written from this app's calls (the
// app passes an empty set).
package org.webrtc;

public class MediaConstraints {
}
