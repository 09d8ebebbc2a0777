/*
 * Turns a SAX stream describing devices into a list of DeviceSupportInfo records. The SAX parser
 * drives DeviceListHandler's callbacks: startElement records the open element and starts a record
 * at each device tag, characters writes trimmed text into the field of the current record chosen
 * by that element, and endElement appends the finished record. Text is only taken while inside the
 * devices element, and callers read the handler's devices list once parsing ends.
 */
package sg.caltevia.tpg4gvoice.device;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import unnamed.DeviceSupportInfo;

abstract public class DeviceListParser
{

    private static final String ELEMENT_DEVICES = "devices";
    private static final String ELEMENT_DEVICE = "device";
    private static final String ELEMENT_MODEL = "model";
    private static final String ELEMENT_VENDOR = "vendor";
    private static final String ELEMENT_SUPPORTS_MODE_IN_COMMUNICATION = "mode_in_communication";
    private static final String ELEMENT_SUPPORTS_FACE_RECOGNITION = "face_recognition";
    private static final String ELEMENT_HAS_AGGRESSIVE_BATTERY_OPTIMIZATIONS = "has_aggressive_battery_optimizations";

    /**
     * SAX handler that builds one DeviceSupportInfo per device element and appends it to devices in
     * document order.
     */
    public static class DeviceListHandler extends DefaultHandler
    {

        public List<DeviceSupportInfo> devices = new LinkedList<>();
        /**
         * Name of the element most recently opened, or null after any end tag; characters uses it
         * to pick which field to fill.
         */
        public String _currentElement;
        public DeviceSupportInfo _currentDevice;
        /**
         * True between the devices start and end tags; characters ignores all text outside that
         * range.
         */
        public boolean _insideDevices;

        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes) throws IllegalArgumentException
        {
            _currentElement = name;
            if(ELEMENT_DEVICES.equals(name))
            {
                _insideDevices = true;
                return;
            }
            // Each device element gets a fresh DeviceSupportInfo, and the characters callback writes
            // into whichever one is current.
            if(ELEMENT_DEVICE.equals(name))
                _currentDevice = new DeviceSupportInfo();
        }

        @Override
        public void endElement(String uri, String localName, String name)
        {
            // Clearing this means whitespace between a closing tag and the next opening tag
            // arrives with no current element, so it cannot overwrite the field just read.
            _currentElement = null;
            if(ELEMENT_DEVICES.equals(name))
                _insideDevices = false;
            else
            if(ELEMENT_DEVICE.equals(name))
                devices.add(_currentDevice);
        }

        @Override
        public void characters(char ch[], int start, int length)
        {
            if(!_insideDevices)
                return;
            if(ELEMENT_MODEL.equals(_currentElement))
            {
                String modelName = trimmedText(ch, start, length);
                _currentDevice.deviceModel = modelName;
                return;
            }
            if(ELEMENT_VENDOR.equals(_currentElement))
            {
                String vendor = trimmedText(ch, start, length);
                _currentDevice.deviceVendor = vendor;
                return;
            }
            if(ELEMENT_SUPPORTS_MODE_IN_COMMUNICATION.equals(_currentElement))
            {
                String text = trimmedText(ch, start, length);
                // Any text other than "false", in any case, counts as true: "FALSE" gives false,
                // while "no" or empty text gives true.
                _currentDevice.supportsModeInCommunication = !text.equalsIgnoreCase("false");
                return;
            }
            if(ELEMENT_SUPPORTS_FACE_RECOGNITION.equals(_currentElement))
            {
                String text = trimmedText(ch, start, length);
                _currentDevice.supportsFaceRecognition = !text.equalsIgnoreCase("false");
                return;
            }
            if(ELEMENT_HAS_AGGRESSIVE_BATTERY_OPTIMIZATIONS.equals(_currentElement))
            {
                String text = trimmedText(ch, start, length);
                _currentDevice.hasAggressiveBatteryOptimizations = !text.equalsIgnoreCase("false");
                return;
            } else
            {
                return;
            }
        }

    }


    /**
     * Copies length chars from start and strips surrounding whitespace, so "  Acme\n" becomes
     * "Acme".
     */
    public static String trimmedText(char ch[], int start, int length)
    {
        return (new String(ch, start, length)).trim();
    }
}
