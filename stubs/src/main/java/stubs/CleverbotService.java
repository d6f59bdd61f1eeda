/*
 * Stand-in for the Cleverbot web service, reached through the JVM's proxy settings. It keeps each
 * conversation by its session id, numbers its turns and answers from the text sent.
 */
package stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class CleverbotService implements Runnable {
    private final ServerSocket server;
    private final Map<String, Integer> turns = new HashMap<String, Integer>();

    public CleverbotService(int port) throws Exception {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws Exception {
        new CleverbotService(Integer.parseInt(args[0])).run();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void run() {
        while (true) {
            try {
                Socket socket = server.accept();
                try {
                    answer(socket);
                } finally {
                    socket.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void answer(Socket socket) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
        String request = in.readLine();
        int length = 0;
        for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        char[] body = new char[length];
        for (int read = 0; read < length; read += in.read(body, read, length - read)) {
        }
        String reply = "";
        if (request.startsWith("POST")) {
            Map<String, String> form = new HashMap<String, String>();
            for (String field : new String(body).split("&")) {
                String[] pair = field.split("=");
                form.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
            }
            String id = form.get("sessionid");
            if (!turns.containsKey(id)) {
                id = "conversation" + (turns.size() + 1);
                turns.put(id, 0);
            }
            turns.put(id, turns.get(id) + 1);
            // This stub answers by echoing the trimmed stimulus behind a per-session turn number,
            // whereas the real Cleverbot service writes its own conversational reply.
            reply = "(" + turns.get(id) + ") You said: " + form.get("stimulus").trim() + "\r" + id;
        }
        byte[] bytes = reply.getBytes("UTF-8");
        socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes());
        socket.getOutputStream().write(bytes);
    }
}
