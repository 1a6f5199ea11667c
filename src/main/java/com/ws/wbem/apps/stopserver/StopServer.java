package com.ws.wbem.apps.stopserver;

import com.ws.utilities.Resources;
import com.ws.utilities.cli.CLICommand;
import com.ws.utilities.wbem.client.LocaleHelper;
import com.ws.wbem.apps.common.WSICommandLine;

import java.util.Locale;

import org.sentrysoftware.wbem.javax.cim.CIMArgument;
import org.sentrysoftware.wbem.javax.cim.CIMInstance;
import org.sentrysoftware.wbem.javax.cim.CIMObjectPath;
import org.sentrysoftware.wbem.javax.wbem.CloseableIterator;
import org.sentrysoftware.wbem.javax.wbem.client.WBEMClient;
import org.sentrysoftware.wbem.javax.wbem.client.WBEMClientFactory;

/**
 * CIM Operation CLI which calls the StopService method on the CIM_ObjectManager
 * Provider.
 */
public final class StopServer
{
	/** The Class Name */
	private static final String CLASS_NAME = "CIM_ObjectManager";

	/** The Method Name */
	private static final String METHOD_NAME = "StopService";

	/** The CLI Command Parameter */
	private static final String CMD_COMMAND = "WBEM Server";

	/**
	 * Main method
	 *
	 * @param ar The Array of arguments
	 */
	public static void main(String[] ar)
	{
		// All work, including parsing and the server call, runs inside the constructor, so
		// creating an instance contacts the server.
		new StopServer(ar);
	}

	/** The Command Line Interface */
	private final WSICommandLine mCLI;

	/** The Resources */
	private final Resources mResources =  new Resources(
		"com.ws.wbem.apps.stopserver.StopServer");

	/**
	 * Constructor
	 *
	 * @param ar The Array of Arguments
	 */
	public StopServer(String[] ar)
	{
		// The field initializer for mResources has already run at this point, so loadString is
		// usable here.
		mCLI = new WSICommandLine(mResources.loadString("PROG_NAME"));

		// The supported command line options.
		String ops[] =
		{
	   		"d", "h", "kf", "kp", "l", "p", "ph", "pp", "sc", "tf", "u", "v", "wp"
		};

		// Set the Options for the parse
		mCLI.setOptions(ops);

		// Create the Command
		CLICommand cmd = new CLICommand(
			CMD_COMMAND, mResources.loadString("CMD_COMMAND"), true);

		// Add the commands.
		mCLI.addCommand(cmd);

		// Create a set of example commands.
		mCLI.addExample(mResources.loadString("EXAMPLE1"));
		mCLI.addExample(mResources.loadString("EXAMPLE2"));

		// Parse the command line.
		mCLI.parse(ar);

		// Run the operation.
		execOperation();
	}

    /**
     * Execute the operation to communicate with the CIM Object Manager
     */
    private void execOperation()
    {
		// The object path is the command value, a colon, then CIM_ObjectManager. Any exception in
		// this block is printed to stderr and ends the process with exit code -1.
		try
		{
			// Create the Namespace object model path.
			CIMObjectPath op = new CIMObjectPath(
				mCLI.getCommandValue(CMD_COMMAND) + ":"
				+ CLASS_NAME);

			// Get the WBEM Client
			WBEMClient client = WBEMClientFactory.getClient(
				mCLI.getOptionValue("wp"));

			// Initialize the client settings
			mCLI.initClientSettings(client);

			// Get the Locale list
			Locale[] locales = LocaleHelper.getLocaleArray(
				mCLI.getOptionValue("l"));

			// Initialize the client for operation
			client.initialize(op, mCLI.getSubject(), locales);

			// Define our WBEM Arguments
			CIMArgument<?>[] inArgs = new CIMArgument[0];
			// Both argument arrays are empty: StopService is called with no input parameters, and
			// the zero-length out array holds no output values.
			CIMArgument<?>[] outArgs = new CIMArgument[0];

			// Iterate through the class instances
			CloseableIterator<CIMInstance> iter =
				client.enumerateInstances(op, true, false, false, null);

			// Only the first instance is used
			if (iter.hasNext())
			{
				// Get the next instance
				CIMInstance inst = iter.next();

				// Get the object path
				CIMObjectPath opInstance = inst.getObjectPath();

				// Invoke the method
				Object rc = client.invokeMethod(
					opInstance, METHOD_NAME, inArgs, outArgs);

				// Output the return value
				System.out.println(opInstance.getObjectName() + "."
					+ METHOD_NAME + " " + mResources.loadString("RETURNED")
					+ " " + rc);
			}
			else // error
			{
				// Finding no instance prints to stdout and returns normally, so the exit status
				// stays 0, unlike the exception path.
				System.out.println(mResources.loadString("NOINSTANCES"));
			}
			iter.close();

			// Close the client session
			client.close();
		}
		catch (Exception e) // error
		{
			// Output the error message
			System.err.println(e);

			// Error exit code
			System.exit(-1);
		}
    }
}
