/*
 * Starts the stub server on port 5997 and runs StopServer against two namespaces with captured
 * output. It expects no manager in root/cimv2, StopService returning 0 in interop, and a server
 * exit status of 0.
 */
package com.ws.wbem.apps.stopserver;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Tests StopServer against the stand-in server.
 */
public class StopServerTest
{
	@Test
	public void testStop() throws Exception
	{
		Process server = new ProcessBuilder("java", "stubs/WBEMServer.java",
			"5997", "user:password").start();
		// Blocks until the server prints its first byte, so no request is sent before it listens.
		server.getInputStream().read();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		for (String ns : new String[] { "root/cimv2", "interop" })
		{
			StopServer.main(new String[] { "-u", "user", "-p", "password",
				"http://localhost:5997/" + ns });
		}
		assertEquals("No CIM_ObjectManager found\n"
			+ "CIM_ObjectManager.StopService returned 0\n", out.toString());
		assertEquals(0, server.waitFor());
	}
}
