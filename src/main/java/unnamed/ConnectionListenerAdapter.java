/*
 * Implements the connection listener and holds only the data source it was given.
 */
package unnamed;

public final class ConnectionListenerAdapter implements ConnectionMonitor.ConnectionListener {
  public final DataSource dataSource;

  public ConnectionListenerAdapter(DataSource dataSource) {
    this.dataSource = dataSource;
  }
}
