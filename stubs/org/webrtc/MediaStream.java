// A small stand-in for the WebRTC library's MediaStream: the app only names it in observer
// callbacks it leaves empty (data channels carry no media).
package org.webrtc;

public class MediaStream {
}
