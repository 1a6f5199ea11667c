/*
 * Builds a usage text and parses a program's arguments into one map of values shared by dash
 * options and positional commands, then turns those values into WBEM client properties and a login
 * Subject. setOptions must run before parse, because parse checks each dash argument against the
 * list it stores. The order of addCommand calls fixes the position each command takes. Any parse
 * error prints the reason and usage to standard error and ends the process.
 */
package com.ws.wbem.apps.common;

import com.ws.utilities.Resources;
import com.ws.utilities.cli.CLICommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;

import org.sentrysoftware.wbem.javax.wbem.client.PasswordCredential;
import org.sentrysoftware.wbem.javax.wbem.client.UserPrincipal;
import org.sentrysoftware.wbem.javax.wbem.client.WBEMClient;
import org.sentrysoftware.wbem.javax.wbem.client.WBEMClientConstants;

/**
 * The command line of the WBEM programs.
 */
public class WSICommandLine
{
	/** The Flags */
	private static final List<String> FLAGS = List.of("d", "h", "v");

	/** The Resources */
	private final Resources mResources = new Resources(
		"com.ws.wbem.apps.common.WSICommandLine");

	/** The Synopsis */
	private String mSynopsis;

	/** The Help */
	private String mHelp = "";

	/** The Options */
	private List<String> mOptions;

	/** The Commands */
	private final List<CLICommand> mCommands = new ArrayList<>();

	/** The Values */
	private final Map<String, String> mValues = new HashMap<>();

	public WSICommandLine(String progName)
	{
		mSynopsis = mResources.loadString("USAGE") + " " + progName;
		// Defaults the protocol to CIM-XML so it is set even without -wp; a -wp value overwrites
		// it.
		mValues.put("wp", WBEMClientConstants.PROTOCOL_CIMXML);
	}

	public void setOptions(String[] ops)
	{
		mOptions = List.of(ops);
		for (String op : ops)
		{
			// Flags show as "[-h]", while options that take a value show as "[-u <VALUE>]", using
			// the bundle's VALUE text.
			mSynopsis += " [-" + op + (FLAGS.contains(op) ? "]"
				: " <" + mResources.loadString("VALUE") + ">]");
		}
	}

	public void addCommand(CLICommand cmd)
	{
		mCommands.add(cmd);
		mSynopsis += " <" + cmd.name() + ">";
		mHelp += "\n  <" + cmd.name() + "> " + cmd.description();
	}

	public void addExample(String example)
	{
		mHelp += "\n  " + example;
	}

	public void parse(String[] ar)
	{
		int next = 0;
		for (int i = 0; i < ar.length; i++)
		{
			if (ar[i].startsWith("-"))
			{
				String op = ar[i].substring(1);
				fail(!mOptions.contains(op), "UNKNOWN", ar[i]);
				fail(!FLAGS.contains(op) && i + 1 == ar.length, "NOVALUE", ar[i]);
				// A flag is stored as an empty string, so its presence is tested with containsKey.
				mValues.put(op, FLAGS.contains(op) ? "" : ar[++i]);
			}
			else
			{
				fail(next == mCommands.size(), "EXTRA", ar[i]);
				mValues.put(mCommands.get(next++).name(), ar[i]);
			}
		}
		if (mValues.containsKey("h"))
		{
			System.out.println(mSynopsis + mHelp);
			System.exit(0);
		}
		// Only commands past the last one given are checked, so an optional command may be left
		// out only at the end.
		for (CLICommand cmd : mCommands.subList(next, mCommands.size()))
		{
			fail(cmd.required(), "MISSING", cmd.name());
		}
	}

	private void fail(boolean fault, String key, String arg)
	{
		if (fault)
		{
			System.err.println(mResources.loadString(key) + " " + arg + "\n"
				+ mSynopsis + mHelp);
			System.exit(-1);
		}
	}

	/**
	 * Options and commands share one map, so an option and a command with the same name read the
	 * same value.
	 */
	public String getCommandValue(String name)
	{
		return mValues.get(name);
	}

	public String getOptionValue(String name)
	{
		return mValues.get(name);
	}

	public void initClientSettings(WBEMClient client)
	{
		// Only options given on the command line set a property; the rest keep the client's own
		// setting.
		Map.of("kf", WBEMClientConstants.PROP_CLIENT_KEYSTORE,
			"kp", WBEMClientConstants.PROP_CLIENT_KEYSTORE_PASSWORD,
			"tf", WBEMClientConstants.PROP_CLIENT_TRUSTSTORE)
			.forEach((op, prop) ->
			{
				if (mValues.containsKey(op))
				{
					client.setProperty(prop, mValues.get(op));
				}
			});
	}

	public Subject getSubject()
	{
		// Credentials are added only when -u was given; otherwise the Subject is empty.
		return mValues.containsKey("u") ? new Subject(false,
			Set.of(new UserPrincipal(mValues.get("u"))), Set.of(),
			Set.of(new PasswordCredential(mValues.get("p")))) : new Subject();
	}
}
