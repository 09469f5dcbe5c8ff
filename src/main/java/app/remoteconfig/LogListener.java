/*
 * Empty class that declares itself a Logger.LogSink and adds no members of its own.
 */
package app.remoteconfig;

import app.log.Logger;

public class LogListener implements Logger.LogSink {
}
