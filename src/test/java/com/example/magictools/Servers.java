/*
 * Starts a StandInServer on a local port and stores its loopback address in AppConfig.serverUrl,
 * so the app's requests during a test reach that server.
 */
package com.example.magictools;

import config.AppConfig;

import server.StandInServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Starts the stand-in server for a test and points the app at it. */
final class Servers {
    private Servers() {
    }

    /** A started stand-in server keeping its data in dataDir; AppConfig.serverUrl is its address. */
    static StandInServer start(File dataDir) throws IOException {
        StandInServer server = new StandInServer(dataDir);
        // start() returns the port the server listens on, which becomes part of the URL.
        AppConfig.serverUrl = "http://127.0.0.1:" + server.start();
        return server;
    }

    /** A started stand-in server keeping its data in a new temporary directory. */
    static StandInServer start() throws IOException {
        // A new temporary directory each time keeps one test's uploads out of another's.
        return start(Files.createTempDirectory("server").toFile());
    }
}
