/*
 * Stand-in WBEM server: CIM-XML on 127.0.0.1:PORT, one CIM_ObjectManager in
 * namespace interop; StopService returns 0 and ends the process with 0.
 * Run: java stubs/WBEMServer.java PORT [user:password] (HTTP Basic auth)
 */
import com.sun.net.httpserver.*;
import java.net.InetSocketAddress;

class WBEMServer
{
	public static void main(String[] args) throws Exception
	{
		var server = HttpServer.create(
			new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", ex ->
		{
			String method = ex.getRequestHeaders().getFirst("CIMMethod");
			boolean stop = method.equals("StopService");
			String cls = " CLASSNAME='CIM_ObjectManager'/>";
			// Every method other than StopService gets the same reply whatever its parameters: one
			// CIM_ObjectManager in interop and nothing in other namespaces.
			String out = "<CIM CIMVERSION='2.0' DTDVERSION='2.0'><MESSAGE ID='"
				+ new String(ex.getRequestBody().readAllBytes())
				.replaceAll("(?s).*?ID=\"(.*?)\".*", "$1")
				+ "' PROTOCOLVERSION='1.0'><SIMPLERSP>" + (stop
				? "<METHODRESPONSE NAME='StopService'><RETURNVALUE PARAMTYPE='uint32'>"
				+ "<VALUE>0</VALUE></RETURNVALUE></METHODRESPONSE>"
				: "<IMETHODRESPONSE NAME='" + method + "'><IRETURNVALUE>"
				+ ("interop".equals(ex.getRequestHeaders().getFirst("CIMObject"))
				? "<VALUE.NAMEDINSTANCE><INSTANCENAME" + cls + "<INSTANCE" + cls
				+ "</VALUE.NAMEDINSTANCE>" : "") + "</IRETURNVALUE></IMETHODRESPONSE>")
				+ "</SIMPLERSP></MESSAGE></CIM>";
			ex.getResponseHeaders().set("CIMOperation", "MethodResponse");
			ex.sendResponseHeaders(200, out.length());
			ex.getResponseBody().write(out.getBytes());
			ex.close();
			if (stop)
			{
				System.exit(0);
			}
		}).setAuthenticator(args.length < 2 ? null : new BasicAuthenticator("cimom")
		{
			public boolean checkCredentials(String user, String password)
			{
				return args[1].equals(user + ":" + password);
			}
		});
		server.start();
		System.out.println("Listening");
	}
}
