/*
 * Starts the whole application through its main method on a free port, then checks over real HTTP
 * that the template list endpoint answers 200 with a JSON body containing code 0.
 */
package com.ralvara.springbootfunction;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

public class StartTest {

    @Test
    void mainStartsTheServiceOnItsPortWithTheSchema() throws Exception {
        int port;
        // Binding port 0 lets the OS choose a free port, and the socket is closed before main runs
        // so the application can bind that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        SpringbootFunctionApplication.main(new String[]{"--server.port=" + port});
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/template/list")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertThat(response.statusCode()).isEqualTo(200);
        assertThat(response.body()).contains("\"code\":0");
    }
}
