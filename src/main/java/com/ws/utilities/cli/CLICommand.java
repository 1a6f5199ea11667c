package com.ws.utilities.cli;

/**
 * A command: an argument named by its position.
 */
public record CLICommand(String name, String description, boolean required)
{
}
