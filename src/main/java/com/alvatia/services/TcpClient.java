/*
 * Keeps one TCP connection to a server on a fixed port. run opens the socket, then blocks reading
 * lines and hands each one to the OnMessageReceived listener. Reading stops when the stream ends,
 * the run flag drops or an error occurs. sendMessage writes raw bytes on a new thread over the
 * stream that run created, so run must have connected first. stopClient closes the stream and
 * socket and clears the listener and buffers; each failure is turned into a timestamped text
 * report with its stack trace and passed to Constant.writeAFile.
 */
package com.alvatia.services;

import android.util.Log;

import com.alvatia.utils.Constant;
import com.alvatia.utils.UnCaughtException;
import com.alvatia.vamos.Const;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;

public class TcpClient {

    /**
     * Fixed port; only the host comes from the caller.
     */
    public static final int SERVER_PORT = 9965;
    // sends message received notifications
    private OnMessageReceived mMessageListener = null;
    // while this is true, the client keeps reading from the server
    private boolean mRun = false;
    // used to receive messages
    private BufferedReader mBufferIn;
    DataOutputStream outToServer;
    Socket socket;
    /**
     * Static, so the host given to the latest run call is shared by every TcpClient; it holds
     * Const.API_URL until run overwrites it.
     */
    public static String SERVER_IP = Const.API_URL;

    private String mServerMessage;

    /**
     * Constructor of the class. OnMessagedReceived listens for the messages received from server
     */
    public TcpClient(OnMessageReceived listener) {
        // The listener is set only here and cleared by stopClient, so a stopped client cannot
        // deliver lines again and a new instance is needed.
        mMessageListener = listener;
    }

    /**
     * Sends the message entered by client to the server
     *
     * @param message bytes to send
     */
    public boolean sendMessage(final byte[] message) {

        System.out.println("Hi 22 " + message);

        boolean sent = false;
        // Both checks are needed because run's error path closes the socket without clearing
        // outToServer, so the stream field can outlive a closed socket. Either failed check stops
        // the client and returns false.
        if (outToServer != null) {
            System.out.println("Hi 33 " + message);
            if (socket != null && !socket.isClosed()) {
                // The write runs off the caller's thread because Android forbids network I/O on
                // the main thread. A true result means the write was started, not that it reached
                // the server.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            outToServer.write(message);
                            outToServer.flush();
                        } catch (Exception e) {
                            // A failed write is only logged, written to the report file and
                            // followed by a stop; the caller has already received true.
                            e.printStackTrace();
                            final StringBuilder errorReport = new StringBuilder();
                            Date curDate = new Date();
                            errorReport.append("Error Report collected on : ").append(curDate.toString()).append('\n').append('\n');
                            errorReport.append("Informations :").append('\n');
                            errorReport.append('\n').append('\n');
                            errorReport.append("Stack:\n");
                            final Writer result = new StringWriter();
                            final PrintWriter printWriter = new PrintWriter(result);
                            e.printStackTrace(printWriter);
                            errorReport.append(result.toString());
                            printWriter.close();
                            errorReport.append('\n');
                            errorReport.append("**** End of current Report ***");
                            Log.e(UnCaughtException.class.getName(),
                                    "Error while sendErrorMail" + errorReport);
                            Constant.writeAFile(errorReport.toString());
                            stopClient();

                        }
                    }
                }).start();
                sent = true;
            } else {
                stopClient();
            }
            System.out.println("Hi 44 " + message);
        } else {
            System.out.println("Hi output stream null");
            stopClient();
        }
        return sent;
    }

    public boolean isConnectedWithTCP() {
        // isClosed reflects only a local close. This stays true after the peer drops, until a read
        // in run returns null or fails and the socket gets closed.
        if (socket != null)
            return !socket.isClosed();
        else
            return false;
    }

    /**
     * Blocks for the connection's whole life, so it belongs on a background thread; a null ip
     * returns before any state changes.
     */
    public void run(String ip) {
        if (ip == null)
            return;

        SERVER_IP = ip;
        mRun = true;

        try {
            InetAddress serverAddr = InetAddress.getByName(SERVER_IP);

            //create a socket to make the connection with the server
            socket = new Socket(serverAddr, SERVER_PORT);

            try {
                //sends the message to the server
                outToServer = new DataOutputStream(new DataOutputStream(socket.getOutputStream()));

                //receives the message which the server sends back
                mBufferIn = new BufferedReader(new InputStreamReader(socket.getInputStream()));

                //in this while the client listens for the messages sent by the server
                while (mRun) {
                    if (socket != null && !socket.isClosed()) {
                        // readLine blocks until a full line arrives and strips its terminator.
                        // Null means the server closed the stream, which stops the client and ends
                        // the loop. A stopClient call from another thread closes the socket,
                        // making this read throw.
                        mServerMessage = mBufferIn.readLine();
                        Log.i("TCP", "Msg received mServerMessage " + mServerMessage);

                        if (mServerMessage != null && mMessageListener != null) {
                            mMessageListener.messageReceived(mServerMessage);
                        } else {
                            // A cleared listener also stops the loop, so no line is read without a
                            // receiver for it.
                            stopClient();
                        }

                    } else {
                        stopClient();
                    }
                }

            } catch (Exception e) {
                Log.e("TCP", "S: Error", e);

                // Every error report has the same layout: collection time, a blank information
                // section, the stack trace and an end marker.
                final StringBuilder errorReport = new StringBuilder();
                Date curDate = new Date();
                errorReport.append("Error Report collected on : ").append(curDate.toString()).append('\n').append('\n');
                errorReport.append("Informations :").append('\n');
                errorReport.append('\n').append('\n');
                errorReport.append("Stack:\n");
                final Writer result = new StringWriter();
                final PrintWriter printWriter = new PrintWriter(result);
                e.printStackTrace(printWriter);
                errorReport.append(result.toString());
                printWriter.close();
                errorReport.append('\n');
                errorReport.append("**** End of current Report ***");
                Log.e(UnCaughtException.class.getName(),
                        "Error while sendErrorMail" + errorReport);
                Constant.writeAFile(errorReport.toString());

            } finally {
                //the socket must be closed. It is not possible to reconnect to this socket
                // after it is closed, which means a new socket instance has to be created.
                socket.close();
            }

        } catch (Exception e) {
            // Reached when the host cannot be resolved, the connection fails or the close in the
            // finally block throws.
            Log.e("TCP", "C: Error", e);
            final StringBuilder errorReport = new StringBuilder();
            Date curDate = new Date();
            errorReport.append("Error Report collected on : ").append(curDate.toString()).append('\n').append('\n');
            errorReport.append("Informations :").append('\n');
            errorReport.append('\n').append('\n');
            errorReport.append("Stack:\n");
            final Writer result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
            errorReport.append(result.toString());
            printWriter.close();
            errorReport.append('\n');
            errorReport.append("**** End of current Report ***");
            Log.e(UnCaughtException.class.getName(),
                    "Error while sendErrorMail" + errorReport);
            Constant.writeAFile(errorReport.toString());
        }

    }

    public void stopClient() {
        System.out.println("Hi Tcp stop client called :::: ");
        // Clearing mRun first makes run's loop stop instead of reading again.
        mRun = false;

        try {
            if (outToServer != null) {
                // Buffered bytes are flushed before closing; closing the socket also closes its
                // input and output streams.
                outToServer.flush();
                outToServer.close();
            }
            if (socket != null) {
                socket.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            final StringBuilder errorReport = new StringBuilder();
            Date curDate = new Date();
            errorReport.append("Error Report collected on : ").append(curDate.toString()).append('\n').append('\n');
            errorReport.append("Informations :").append('\n');
            errorReport.append('\n').append('\n');
            errorReport.append("Stack:\n");
            final Writer result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
            errorReport.append(result.toString());
            printWriter.close();
            errorReport.append('\n');
            errorReport.append("**** End of current Report ***");
            Log.e(UnCaughtException.class.getName(),
                    "Error while sendErrorMail" + errorReport);
            Constant.writeAFile(errorReport.toString());
        }

        // These fields are cleared even if closing failed, so a later sendMessage sees no stream
        // and returns false.
        mMessageListener = null;
        mBufferIn = null;
        outToServer = null;
        mServerMessage = null;
    }

    // Receives each line read from the server
    public interface OnMessageReceived {
        /**
         * Called on the thread running run, once per line, in arrival order.
         */
        public void messageReceived(String message);
    }
}
