/*
 * Settings-backed message whose default constructor sets counter 134 and whose payload is read
 * from setting 139.
 */
package unnamed;

public class SecureMessage extends SettingsWrapper
{
	public SecureMessage() throws SettingException
	{
		setCounter( 134 );
	}

	public SecureMessage( CommandHeader commandHeader )
	{
		super(commandHeader);
	}

	public byte[] getPayload()
	{
		return settings.getTextString(139);
	}
}
