/*
 * Wraps one WebRTC peer connection to a single peer and reports its events through constructor
 * callbacks. With type 0 the manager creates the outgoing data channel itself during construction;
 * with type 1 it waits for the remote side's channel in onDataChannel. Signalling happens outside
 * this class: createOffer or createAnswer first set the local description and then hand the SDP to
 * onSdpOffer or onSdpAnswer, while setRemoteDescription and addIceCandidate take in what the peer
 * sent. Messages arriving on the channel go to onDataChannelMessage, and the send methods drop
 * data unless the channel is open. A top-level map and check track received image packets by
 * sequence number.
 */
package com.nortalio.file.core.common.utils.remote.webrtc

import java.nio.ByteBuffer
import logging.doLog
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

//接收端存储所有接收到的数据包
var imageDataMap = mutableMapOf<Int, ByteArray>()


// 判断是否已接收到所有数据包
fun allPacketsReceived(): Boolean {
    // Completeness is judged by keys running densely from zero. Keys {0,1,2} give a total of 3 and
    // a size of 3, so the result is true. Keys {0,2} give a total of 3 and a size of 2, so the
    // result is false. An empty map gives 0 and 0, so it also returns true.
    val totalPackets = imageDataMap.keys.maxOrNull()?.plus(1) ?: 0
    return imageDataMap.size == totalPackets
}

/**
 * type selects the role: 0 opens the data channel locally, and 1 adopts the channel announced by
 * the remote peer. Any other value takes neither path, in init or in onDataChannel.
 */
class PeerConnectionManager(
    private val type: Int,
    private val peerId: String,
    private val peerConnectionFactory: PeerConnectionFactory,
    private val rtcConfiguration: PeerConnection.RTCConfiguration,
    private val onIceCandidate: (IceCandidate) -> Unit,
    private val onDataChannelMessage: (DataChannel.Buffer) -> Unit,
    private val onSdpOffer: (SessionDescription) -> Unit,
    private val onSdpAnswer: (SessionDescription) -> Unit,
    private val onIceConnectionState: (Boolean, String) -> Unit,
    private val onDataChannelState: (Boolean) -> Unit,
    private val onRtcPeerConnectionState: (Boolean, String, PeerConnectionManager) -> Unit,
    private val onDataChannelStateCallback: ((Boolean, String) -> Unit)? = null
){

    private val TAG = "PeerConnectionState"

    /**
     * Both fields are nulled by close and disConnect, and every method reaches them through safe
     * calls, so later calls do nothing.
     */
    private var peerConnection: PeerConnection? = null
    private var dataChannel: DataChannel? = null


    init {
        // 在初始化时立即创建对等连接
        peerConnection = createPeerConnection()
        // The connection must exist before createDataChannel, which takes it as an argument; if
        // creation failed, peerConnection is null and no channel is made.
        if (type == 0){
            dataChannel = createDataChannel(peerConnection)
            setupDataChannel(dataChannel,onDataChannelStateCallback)
        }
    }

    /**
     * Returns null instead of throwing when the factory fails, which leaves the manager inert.
     */
    private fun createPeerConnection(): PeerConnection? {
        "peerConnectionFactory:${peerConnectionFactory}".doLog()
        return try {
            peerConnectionFactory.createPeerConnection(
                rtcConfiguration,
                object : PeerConnection.Observer {

                    override fun onSignalingChange(p0: PeerConnection.SignalingState?) {}

                    // Only CONNECTED and FAILED reach onRtcPeerConnectionState, as true and false,
                    // together with this manager so the caller can tell which connection changed.
                    // DISCONNECTED and CLOSED are only logged.
                    override fun onConnectionChange(state: PeerConnection.PeerConnectionState?) {
                        when (state) {
                            PeerConnection.PeerConnectionState.NEW -> TAG.doLog { "RTC new." }
                            PeerConnection.PeerConnectionState.CONNECTING -> TAG.doLog { "RTC connecting for peer $peerId" }
                            PeerConnection.PeerConnectionState.CONNECTED -> {
                                TAG.doLog { "RTC connected for peer $peerId" }
                                onRtcPeerConnectionState.invoke(true, peerId, this@PeerConnectionManager)
                            }
                            PeerConnection.PeerConnectionState.DISCONNECTED -> TAG.doLog { "RTC disconnected." }
                            PeerConnection.PeerConnectionState.FAILED -> {
                                TAG.doLog { "RTC failed." }
                                onRtcPeerConnectionState.invoke(false, peerId, this@PeerConnectionManager)
                            }
                            PeerConnection.PeerConnectionState.CLOSED -> TAG.doLog { "RTC closed ${peerId}" }
                            else -> Unit
                        }
                    }
    
                    // Runs when the remote side opens a channel. Only a type 1 manager adopts it
                    // and attaches the observer; a type 0 manager keeps its own channel.
                    override fun onDataChannel(p0: DataChannel?) {
                        TAG.doLog { "数据通道建立成功～:${type}" }
                        if (type == 1){
                            dataChannel = p0
                            setupDataChannel(dataChannel,onDataChannelStateCallback)
                        }
                    }

                    // The candidate-type checks only add log lines. Every non-null candidate is
                    // forwarded to onIceCandidate so it can be signalled to the peer.
                    override fun onIceCandidate(iceCandidate: IceCandidate?) {
                        if (iceCandidate != null) {
                            // 打印 candidate 内容
                            TAG.doLog { "ICE Candidate SDP: ${iceCandidate.sdp}" }
                            if (iceCandidate.sdp.contains("typ host")) {
                                TAG.doLog { "Found a host candidate" }
                            } else if (iceCandidate.sdp.contains("typ srflx")) {
                                TAG.doLog { "Found a server reflexive candidate" }
                            } else if (iceCandidate.sdp.contains("typ relay")) {
                                TAG.doLog { "Found a relay candidate" }
                            }
                            onIceCandidate.invoke(iceCandidate)
                        }
                    }

                    // onIceConnectionState receives CONNECTED as true and DISCONNECTED as false;
                    // FAILED and CLOSED are logged but not reported.
                    override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
                        when (state) {
                            PeerConnection.IceConnectionState.NEW -> {
                                TAG.doLog { "Waiting for network..." }
                            }
                            PeerConnection.IceConnectionState.CONNECTED -> {
                                TAG.doLog { "Network connected." }
                                onIceConnectionState.invoke(true, "Network connected.")
                            }
                            PeerConnection.IceConnectionState.DISCONNECTED -> {
                                TAG.doLog { "Network disconnected or changing, attempting to reconnect..." }
                                onIceConnectionState.invoke(false, "Network disconnected or changing, attempting to reconnect...")
                            }
                            PeerConnection.IceConnectionState.FAILED -> {
                                TAG.doLog { "Connection failed, retrying..." }
                            }
                            PeerConnection.IceConnectionState.CLOSED -> {
                                TAG.doLog { "Connection closed." }
                            }
                            else -> {
                                TAG.doLog { "ICE state changed: $state" }
                            }
                        }
                    }

                    override fun onIceConnectionReceivingChange(p0: Boolean) {}

                    override fun onIceGatheringChange(p0: PeerConnection.IceGatheringState?) {}

                    override fun onAddStream(mediaStream: MediaStream?) {}

                    override fun onAddTrack(p0: RtpReceiver?, p1: Array<out MediaStream>?) {}

                    override fun onRemoveStream(p0: MediaStream?) {}

                    override fun onRenegotiationNeeded() {}

                    override fun onIceCandidatesRemoved(iceCandidates: Array<out IceCandidate?>?) {}
                }
            )
        } catch (e: Exception) {
            "createPeerConnection:${e}".doLog()
            e.printStackTrace()
            null // 返回 null 以指示创建失败
        }
    }


    /**
     * Attaches the observer that turns state changes into onDataChannelStateCallback calls, true
     * on OPEN and false on CLOSED along with the peer id, and passes every incoming message to
     * onDataChannelMessage. A null channel gets no observer.
     */
    private fun setupDataChannel(dataChannel: DataChannel?, onDataChannelStateCallback: ((Boolean, String) -> Unit)? = null) {
        dataChannel?.registerObserver(object : DataChannel.Observer {
            override fun onBufferedAmountChange(p0: Long) {}

            override fun onStateChange() {
                // Reads the captured parameter rather than the field, so each observer reports on
                // its own channel even after reconnectDataChannel replaces the field.
                when (dataChannel.state()) {
                    DataChannel.State.CONNECTING -> {
                        TAG.doLog { "DataChannel is closed for peer.connecting $peerId" }
                    }
                    DataChannel.State.OPEN -> {
                        TAG.doLog { "DataChannel is open for peer.open $peerId" }
                        onDataChannelStateCallback?.invoke(true, peerId)
                    }
                    DataChannel.State.CLOSED -> {
                        TAG.doLog { "DataChannel is closed for peer.close $peerId" }
                        onDataChannelStateCallback?.invoke(false, peerId)
                    }
                    DataChannel.State.CLOSING -> {
                        TAG.doLog { "DataChannel is closed for peer.closing $peerId" }
                    }
                    else -> {
                        TAG.doLog { "DataChannel is closed for peer." }
                    }
                }
            }

            override fun onMessage(buffer: DataChannel.Buffer) {
                onDataChannelMessage.invoke(buffer)
            }

        })
    }

    /**
     * Does nothing once the connection is closed or if it was never created.
     */
    fun addIceCandidate(candidate: IceCandidate) {
        peerConnection?.addIceCandidate(candidate)
    }

    fun close(){
        // a closed manager reports no more: its channel's late CLOSED must not remove a newer
        // connection to the same peer
        dataChannel?.unregisterObserver()
        // 关闭 PeerConnection
        peerConnection?.close()

        // 关闭 DataChannel
        dataChannel?.close()

        // 重置状态
        peerConnection = null
        dataChannel = null
    }

    /**
     * The answer reaches onSdpAnswer only after setLocalDescription succeeds, so the caller never
     * sends an SDP the local side failed to apply. Per WebRTC rules, the remote offer must already
     * have been set through setRemoteDescription.
     */
    fun createAnswer() {
        peerConnection?.createAnswer(object : SdpObserver {
            override fun onCreateSuccess(answer: SessionDescription) {
                peerConnection?.setLocalDescription(object : SdpObserver {
                    override fun onSetSuccess() {
                        onSdpAnswer.invoke(answer)
                    }

                    override fun onSetFailure(error: String?) {
                        "Failed to set local description: $error".doLog()
                    }

                    override fun onCreateSuccess(p0: SessionDescription?) {}
                    override fun onCreateFailure(p0: String?) {}
                }, answer)
            }
            override fun onCreateFailure(error: String?) {
                "Failed to create answer: $error".doLog()
            }
            override fun onSetSuccess() {}
            override fun onSetFailure(p0: String?) {}
        }, MediaConstraints())
    }

    /**
     * Creates an ordered channel labelled "$" followed by the peer id, allowing up to 100
     * retransmissions per message. Both an exception and a null connection give null.
     */
    fun createDataChannel(peerConnection: PeerConnection?) : DataChannel?{
        return try {
            val dataChannelInit = DataChannel.Init().apply {
                this.maxRetransmits = 100
                this.ordered = true
                // 注意：maxRetransmits 应该根据你的需求设置
            }
            peerConnection?.createDataChannel("$$peerId", dataChannelInit)
        }catch (e : Exception){
            e.printStackTrace()
            null
        }
    }

    /**
     * Mirrors createAnswer: the offer goes to onSdpOffer only after it has been applied locally. A
     * failure to create the offer produces no log line and no callback.
     */
    fun createOffer(){
        peerConnection?.createOffer(object : SdpObserver {
            override fun onCreateSuccess(sdp: SessionDescription) {
                peerConnection?.setLocalDescription(object : SdpObserver {
                    override fun onCreateSuccess(p0: SessionDescription?) {}

                    override fun onCreateFailure(p0: String) {
                        TAG.doLog {
                            "SDP createOffer onCreateFailure Failure"
                        }
                    }

                    override fun onSetSuccess() {
                        onSdpOffer.invoke(sdp)
                    }

                    override fun onSetFailure(p0: String) {
                        TAG.doLog {
                            "SDP createOffer offer Failure: ${p0}"
                        }
                    }
                }, sdp)
            }

            override fun onCreateFailure(error: String) {
            }

            override fun onSetSuccess() {
            }

            override fun onSetFailure(error: String) {
            }

        }, MediaConstraints())
    }

    /**
     * Tears down in the same order as close, unregistering the observer first, so the closing
     * channel's CLOSED state is not reported.
     */
    fun disConnect(){
        dataChannel?.unregisterObserver()
        // 关闭 PeerConnection
        peerConnection?.close()

        // 关闭 DataChannel
        dataChannel?.close()

        // 重置状态
        peerConnection = null
        dataChannel = null
    }

    /**
     * True only while a channel exists and is OPEN; CONNECTING counts as not connected.
     */
    fun isDataChannelConnect():Boolean{
        return dataChannel != null && dataChannel?.state() == DataChannel.State.OPEN
    }

    /**
     * Closes the current channel and opens a fresh one on the same connection, wired to the stored
     * state callback.
     */
    fun reconnectDataChannel() {
        dataChannel?.close()
        dataChannel = createDataChannel(peerConnection)
        setupDataChannel(dataChannel,onDataChannelStateCallback)
    }


    /**
     * Sends the bytes unchanged as one binary message, or drops them without error when the
     * channel is not open.
     */
    fun sendBinaryData(data: ByteArray) {
        if (dataChannel != null && dataChannel?.state() == DataChannel.State.OPEN) {
            val buffer = DataChannel.Buffer(ByteBuffer.wrap(data), true) // true 表示是二进制数据
            dataChannel?.send(buffer)
        }
    }

    fun sendBinaryEmptyData() {
        if (dataChannel != null && dataChannel?.state() == DataChannel.State.OPEN) {
            // The payload is a single zero byte, since ByteArray(1) is zero-filled.
            val buffer = DataChannel.Buffer(ByteBuffer.wrap(ByteArray(1)), true) // true 表示是二进制数据
            dataChannel?.send(buffer)
        }
    }


    /**
     * Sends the string's UTF-8 bytes as one text message (binary flag false), and only while the
     * channel is open; the log line runs either way.
     */
    fun sendDataMessage(data: String,isBinary:Boolean = false) {
        "sendDataMessage:${data}".doLog()
        if (dataChannel != null && dataChannel?.state() == DataChannel.State.OPEN) {
            val buffer = DataChannel.Buffer(ByteBuffer.wrap(data.toByteArray()), false)
            dataChannel?.send(buffer)
        }
    }


    /**
     * Reports the outcome to the optional callback, true on success and false on failure with the
     * error text dropped. A null connection calls nothing, so the callback never fires.
     */
    fun setRemoteDescription(sdp: SessionDescription,onsetRemoteDescriptionCallback: ((Boolean) -> Unit)?) {
        peerConnection?.setRemoteDescription(object : SdpObserver {
            override fun onSetSuccess() {
                println("Remote SDP set successfully for peer ${peerId}")
                onsetRemoteDescriptionCallback?.invoke(true)
            }
            override fun onSetFailure(error: String) {
                onsetRemoteDescriptionCallback?.invoke(false)
            }
            override fun onCreateSuccess(p0: SessionDescription?) {}
            override fun onCreateFailure(p0: String?) {}
        }, sdp)
    }
}
