/*
 * Builds at most one handshaked local-socket connection per address, using two threads started in
 * the private constructor. connect queues an address. SocketConnector opens a LocalSocket for it
 * and passes the socket to HandshakeThread through a blocking queue, or re-queues the address if
 * the connect fails. HandshakeThread exchanges CLPackage objects and checks that the reply matches
 * the address. It then stores a LocalConnection in the lock-guarded map and notifies the listener.
 * The reply carries whatever identifier is set when the handshake runs.
 */
package com.baidu.carlife.platform.communication;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class LocalConnectionManager {

    /**
     * Pairs a socket with the address it was opened to, so the handshake can check the server's
     * reply against that address and key the map by it.
     */
    public static class ConnectedSocket {
        public ConnectedSocket(String address, LocalSocket socket) {
            this.address = address;
            this.socket = socket;
        }

        String address;
        LocalSocket socket;
    }

    private class SocketConnector extends Thread {

        private boolean stopped = false;

        private LinkedBlockingQueue<String> pendingAddresses =
                new LinkedBlockingQueue<String>();

        private LinkedBlockingQueue<ConnectedSocket> connectedSockets =
                new LinkedBlockingQueue<ConnectedSocket>();

        /**
         * The queue is unbounded, so put does not wait for capacity. A duplicate address is
         * connected again, and addConnection later refuses it.
         */
        public void enqueueAddress(String address) {
            try {
                pendingAddresses.put(address);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public ConnectedSocket takeConnection() throws InterruptedException {
            return connectedSockets.take();
        }

        /**
         * The interrupt wakes a thread blocked in take so the loop can see stopped and exit.
         */
        public void terminate() {
            stopped = true;
            interrupt();
        }

        @Override
        public void run() {
            while (!stopped && !isInterrupted()) {
                String address = null;
                try {
                    address = pendingAddresses.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    if (stopped)
                        break;
                }
                // A new socket is made for each attempt, because a failed one is closed below.
                LocalSocket socket = new LocalSocket();
                try {
                    socket.connect(new LocalSocketAddress(address));
                    try {
                        connectedSockets.put(new ConnectedSocket(address, socket));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        socket.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    // 连接失败则重新排队重试
                    try {
                        // The address goes to the tail of the queue, so it is retried after any
                        // addresses already waiting, with no pause between attempts.
                        pendingAddresses.put(address);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    private class HandshakeThread extends Thread {

        private boolean stopped = false;

        private CLPackage createHelloPackage() throws IllegalArgumentException {
            CLPackage clp = new CLPackage();
            clp.setData("Hi,Carlife");
            return clp;
        }

        // 服务端回复的数据须与连接地址一致，才返回带本端标识的回复包
        private CLPackage buildResponse(CLPackage clp, String address)
                throws IllegalArgumentException {
            // Returns null, which run treats as a failed handshake, when the reply is missing or
            // its data string differs from the address. For address "a", a reply whose data is "b"
            // is rejected.
            if (clp == null || address == null || !address.equals(clp.getDataInString())) {
                return null;
            }
            CLPackage response = new CLPackage();
            response.setData(identifier);
            return response;
        }

        /**
         * When run is blocked in takeConnection, the interrupt makes that call throw, and run then
         * returns.
         */
        public void terminate() {
            stopped = true;
            interrupt();
        }

        private boolean isPrimitiveArray(String name) {
            // Accepts one-dimensional primitive array descriptors such as "[B" or "[I". "[[B"
            // fails the length test, and "[Ljava.lang.String;" fails both tests.
            return name.length() == 2 && name.charAt(0) == '['
                    && "ZBCSIJFD".indexOf(name.charAt(1)) >= 0;
        }

        @Override
        public void run() {
            while (true) {
                ConnectedSocket connectedSocket;
                try {
                    // Any exception here, including the interrupt from terminate, ends the thread,
                    // and sockets connected afterwards are never handshaked.
                    connectedSocket = connector.takeConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                LocalSocket socket = connectedSocket.socket;
                ObjectOutputStream objectOS = null;
                ObjectInputStream objectIS = null;
                boolean connectionOK = false;
                try {
                    // The output stream is built first because ObjectOutputStream writes its
                    // header on construction, while ObjectInputStream's constructor blocks until
                    // the peer's header arrives.
                    objectOS = new ObjectOutputStream(socket.getOutputStream());
                    objectIS = new ObjectInputStream(socket.getInputStream()) {
                        // Deserialization is limited to CLPackage and primitive arrays. Any other
                        // class fails with InvalidClassException, which is caught below as an
                        // IOException and closes the socket.
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc)
                                throws IOException, ClassNotFoundException {
                            String name = desc.getName();
                            if (!name.equals(CLPackage.class.getName())
                                    && !isPrimitiveArray(name)) {
                                throw new InvalidClassException(name, "unexpected class");
                            }
                            return super.resolveClass(desc);
                        }
                    };

                    objectOS.writeObject(createHelloPackage());
                    CLPackage response = buildResponse((CLPackage) objectIS.readObject(),
                            connectedSocket.address);
                    if (response == null) {
                        throw new IllegalArgumentException("illegal server");
                    }
                    objectOS.writeObject(response);
                    com.baidu.carlife.platform.communication.LocalConnection connectionData =
                            new LocalConnection(socket, connectedSocket.address);
                    // If the address is already in the map, this connection is refused and the
                    // failure path closes its socket.
                    if (!addConnection(connectedSocket.address, connectionData)) {
                        throw new IllegalArgumentException("illegal server");
                    }
                    // Set only after registration. From here the socket stays open, held by the
                    // stored LocalConnection.
                    connectionOK = true;
                    if (listener != null) {
                        listener.onConnected(connectedSocket.address);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                // On any failure the streams and socket are closed. Exceptions not caught above
                // end the thread.
                if (!connectionOK) {
                    if (objectIS != null) {
                        try {
                            objectIS.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (objectOS != null) {
                        try {
                            objectOS.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public interface ConnectionListener {
        void onConnected(String address);
    }

    /**
     * Guarded by lock. HandshakeThread adds to it, and removeConnection and shutdown change it on
     * callers' threads.
     */
    private HashMap<String, LocalConnection> connections = new HashMap<String, LocalConnection>();
    private Object lock = new Object();
    private SocketConnector connector;
    private HandshakeThread handshaker;
    private String identifier;
    private ConnectionListener listener;

    private LocalConnectionManager() throws IOException {
        connector = new SocketConnector();
        connector.start();
        handshaker = new HandshakeThread();
        handshaker.start();
    }

    private static LocalConnectionManager sInstance;

    /**
     * The first call creates the instance and starts both threads. If construction throws
     * IOException, the result is null.
     */
    public static LocalConnectionManager getInstance() {
        if (sInstance == null) {
            try {
                sInstance = new LocalConnectionManager();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sInstance;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public void connect(String address) {
        if (connector != null) {
            connector.enqueueAddress(address);
        }
    }

    /**
     * Nulling connector makes later connect calls on this instance do nothing. Clearing sInstance
     * lets the next getInstance build a new manager with fresh threads.
     */
    public void shutdown() {
        if (connector != null) {
            connector.terminate();
            connector = null;
        }
        if (handshaker != null) {
            handshaker.terminate();
            handshaker = null;
        }
        synchronized (lock) {
            connections.clear();
        }
        sInstance = null;
    }

    /**
     * The check and the insert run under one lock, so two handshakes for the same address cannot
     * both succeed.
     */
    private boolean addConnection(String address, LocalConnection connection) {
        synchronized (lock) {
            if (connections.containsKey(address)) {
                return false;
            }
            connections.put(address, connection);
        }
        return true;
    }

    /**
     * Returns null if no connection is stored for the address.
     */
    public LocalConnection removeConnection(String address) {
        synchronized (lock) {
            LocalConnection data = connections.get(address);
            connections.remove(address);
            return data;
        }
    }
}
