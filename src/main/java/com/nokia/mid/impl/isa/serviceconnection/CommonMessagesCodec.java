package com.nokia.mid.impl.isa.serviceconnection;

import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.codec.DataEncoder;
import com.nokia.mid.s40.io.LocalMessageProtocolConnection;
import com.nokia.mid.s40.io.LocalMessageProtocolMessage;

import java.io.IOException;
import java.util.Vector;

/**
 * Methods for creating and parsing Common messages and for negotiating the
 * protocol version.
 * 
 */
public class CommonMessagesCodec {
    /** RANGE SEPARATOR BE VALUE */
    private static final long RANGE_SEPARATOR = -1L;

    /** INVALID NUMBER START OFFSET VALUE */
    private static final int INVALID_NUM_START = -1;

    /** METHOD: Common */
    public static final String METHOD_COMMON = "Common";

    /** METHOD: ProtocolVersion */
    public static final String METHOD_PROTOCOL_VERSION = "ProtocolVersion";

    /** METHOD: Error */
    public static final String METHOD_ERROR = "Error";

    /** STATUS: MethodNotRecognized message */
    public static final String METHOD_NOT_RECOGNIZED = "MethodNotRecognized";

    /** STATUS: NotAllowed message */
    public static final String NOT_ALLOWED = "NotAllowed";

    /** STATUS: MessageDataError message */
    public static final String MESSAGE_DATA_ERROR = "MessageDataError";

    /** STATUS: ProtocolVersionNotNegotiated message */
    public static final String PROTOCOL_VERSION_NOT_NEGOTIATED = "ProtocolVersionNotNegotiated";

    /** DATA ENCODING */
    public static final String DATA_ENCODING = "Conv-BEB";

    /**
     * Creates an Error Common message with the given status and returns it as a
     * byte array.
     * 
     * @param status
     *            the status that should be embedded in the Error message
     * 
     * @return the Error message as an actual Common message, or null if it
     *         could not be encoded
     */
    public static byte[] createErrorMessage(final String status) {
        byte[] ret = null;

        try {
            // Create encoder
            DataEncoder writer = new DataEncoder(DATA_ENCODING);

            // Write global start
            writer.putStart(14, "event");

            // Write Common
            writer.put(13, "name", METHOD_COMMON);

            // Write Error
            writer.putStart(14, "message");
            writer.put(13, "name", METHOD_ERROR);

            // Write status
            writer.put(10, "status", status);

            // Write end Error
            writer.putEnd(14, "message");

            // Write global end
            writer.putEnd(14, "event");

            // Get data
            ret = writer.getData();
        } catch (IOException ioe) {
            // Do not retrow
            // Return null
            ret = null;
        }

        return ret;
    }

    /**
     * Parses the received common message contained in msg.
     * 
     * @param msg
     *            message data
     * @param offset
     *            offset of the message
     * @param length
     *            length of the message
     * 
     * @return an array containing the following two elements: 1) the name of
     *         the Common message, 2) the Status value of the Error message or
     *         the version string of the ProtocolVersion message.
     * 
     * @throws IllegalArgumentException
     *             if the message is not a valid Common message
     */
    public static String[] parseCommonMessage(final byte[] msg,
            final int offset, final int length) {
        String value = null;
        String[] ret = null;

        try {
            DataDecoder reader = new DataDecoder(DATA_ENCODING, msg, offset,
                    length);

            // Parse global start
            reader.getStart(14);

            // Get event message name
            value = reader.getString(13);

            // A first name other than Common skips straight to the global end, leaves ret null and
            // ends in IllegalArgumentException.
            if (value.equalsIgnoreCase(METHOD_COMMON)) {
                // Parse common message structure start
                reader.getStart(14);

                // Parse method
                value = reader.getString(13);

                if (value.equalsIgnoreCase(METHOD_ERROR)) {
                    // Error message
                    value = reader.getString(10);
                    // An Error is the only Common method returned without checking the field name.
                    ret = new String[] { METHOD_ERROR, value };
                } else if (value.equalsIgnoreCase(METHOD_PROTOCOL_VERSION)) {
                    // ProtocolVersion message
                    // read version string (from request or response)
                    if ((reader.getType() == 10)
                            && (reader.getName().equals("version") || reader
                                    .getName().equals("versions"))) {
                        value = reader.getString(10);
                        ret = new String[] { METHOD_PROTOCOL_VERSION, value };
                    }
                }

                // No other method types specified - return null

                // Parse common message structure end
                reader.getEnd(14);
            }

            // Parse global end
            reader.getEnd(14);
        } catch (IOException ioe) {
            // Rethrown below as ret is null
            ret = null;
        }

        // If ret is null, then message is invalid
        if (ret == null) {
            // Decoder failures and unrecognised methods both end here, so callers see one
            // exception type for any bad input.
            throw new IllegalArgumentException("Invalid common message");
        }

        return ret;
    }

    /**
     * Compares the client and server versions and returns a mutually supported
     * version. The versions are specified as strings like defined in the
     * description of the ProtocolVersion method (request) in the service level
     * common protocol, i.e. in the form "5.0,4.[2-5]" for versions 5.0 and
     * 4.2,4.3,4.4 and 4.5.
     * <p>
     * The client majors and minor ranges are checked in the order they are
     * listed; the first pair of client and server minor ranges of the same
     * major that overlap gives the result, using the highest minor common to
     * both ranges.
     * 
     * @param clientVersions
     *            client supported major.minor versions as described above
     * @param serverVersions
     *            server supported major.minor versions as described above
     * 
     * @return String containing the mutually supported version, or null if
     *         versions do not match, in format major.minor
     * 
     * @throws IllegalArgumentException
     *             if either of the strings contains invalid version specifiers
     * 
     * @see #isValidVersionsString(String)
     */
    public static String compareVersions(final String clientVersions,
            final String serverVersions) {
        // convertFromVersionString turns a bad string into IllegalArgumentException itself; the
        // two catches here map any other parse exception to the same type.
        try {
            // Convert versions to easier format for combining

            Vector[] clientVs = convertFromVersionString(clientVersions);
            Vector[] serverVs = convertFromVersionString(serverVersions);
            long[] preferred = null;

            // Find the preferred common version
            preferred = findPreferred(clientVs, serverVs);

            // Create string as 5.0
            return convertToVersionString(preferred);
        } catch (NumberFormatException nfe) {
            // Long.parseLong throws this when a number is too large for a long.
            throw new IllegalArgumentException("Invalid version list syntax (#2)");
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            throw new IllegalArgumentException("Invalid version list syntax (#1)");
        }
    }

    /**
     * Uses the ProtocolVersion common protocol method to negotiate the version
     * to use for encoding and sending data through the given connection.
     * <p>
     * The versions are specified as strings like defined in the description of
     * the ProtocolVersion method (request) in the service level common protocol
     * document, i.e. in the form "5.0,4.[2-5]" for versions 5.0 and
     * 4.[2,3,4,5].
     * 
     * @param conn
     *            connection to use
     * @param clientVersions
     *            supported major.minor versions
     * 
     * @return a string containing the version chosen by the server, for
     *         example "3.2", or null if no common version was found
     * 
     * @throws IOException
     *             if the response is not a ProtocolVersion message or the
     *             connection fails
     * 
     * @see #compareVersions
     */
    public static String negotiateVersion(
            final LocalMessageProtocolConnection conn,
            final String clientVersions) throws IOException {
        String[] respFields = null;
        byte[] req = null;
        LocalMessageProtocolMessage msg = null;

        // Create and send request
        // throws NPE if clientVersions is null
        req = createVersionRequest(clientVersions);
        // The reply is read with a blocking receive on the same connection, so this must run
        // before any other thread reads from it.
        conn.send(req, 0, req.length);

        // Get response for request
        msg = conn.newMessage(null);
        conn.receive(msg);

        // Parse response
        // throws IA if response is not a valid Common message
        respFields = parseCommonMessage(msg.getData(), 0, msg.getLength());
        if ((respFields != null) && (respFields.length >= 2)) {
            if (respFields[0].equalsIgnoreCase(METHOD_PROTOCOL_VERSION)) {
                // An empty version field means the server found no common version;
                // createVersionResponse(null) encodes exactly that.
                if (respFields[1].length() == 0) {
                    // Negotiation failed
                    return null;
                } else {
                    // successful negotiation
                    return respFields[1];
                }
            }
        }

        // throw exception if response is invalid
        throw new IOException("Invalid response");
    }

    /**
     * Creates a ProtocolVersion request message with the given set of protocol
     * versions.
     * 
     * @param versions
     *            list of supported versions, i.e. "1.[0-3],2.[0-4],3.0".
     * 
     * @return Localmessage ready to send
     * 
     * @throws IOException
     *             if the message could not be created
     * @throws NullPointerException
     *             if versions is null
     */
    public static byte[] createVersionRequest(final String versions)
            throws IOException {
        byte[] msg = null;

        msg = createVersionMessage(versions, true);

        return msg;
    }

    /**
     * Creates a ProtocolVersion response message with the given version.
     * 
     * @param version
     *            the protocol version to include in the response, i.e. "1.3",
     *            or null for an empty version
     * 
     * @return Localmessage ready to send
     * 
     * @throws IOException
     *             if the message could not be created
     */
    public static byte[] createVersionResponse(final String version)
            throws IOException {
        byte[] msg = null;

        msg = createVersionMessage(version, false);

        return msg;
    }

    /**
     * Creates a ProtocolVersion request or response message.
     * 
     * @param versionString
     *            response version or request version list
     * @param request
     *            true for request, false for response
     * 
     * @return Localmessage ready to send
     * 
     * @throws IOException
     *             if the message could not be created
     * 
     * @throws NullPointerException
     *             if request is true and versionString is null
     */
    private static byte[] createVersionMessage(String versionString,
            final boolean request) throws IOException {
        byte[] msg = null;

        // Only a response may carry an empty version; a request without versions would have
        // nothing to negotiate.
        if (versionString == null) {
            if (request) {
                throw new NullPointerException();
            }
            versionString = "";
        }

        // Create encoder
        DataEncoder writer = new DataEncoder(DATA_ENCODING);

        // write data via encoder
        writer.putStart(14, "event");
        writer.put(13, "name", METHOD_COMMON);
        writer.putStart(14, "message");
        writer.put(13, "name", METHOD_PROTOCOL_VERSION);
        if (request) {
            // The field name tells the parser whether this is a request or a response.
            writer.put(10, "versions", versionString);
        } else {
            writer.put(10, "version", versionString);
        }
        writer.putEnd(14, "message");
        writer.putEnd(14, "event");

        msg = writer.getData();

        return msg;
    }

    /**
     * Returns true if the given version string can be parsed as a version list
     * without causing an IllegalArgumentException.
     * 
     * @param versionStr
     *            the version string to check
     * 
     * @return true if versionStr is valid in syntax, false otherwise
     */
    public static boolean isValidVersionsString(final String versionStr) {
        boolean ret = true;

        try {
            convertFromVersionString(versionStr);
        } catch (IllegalArgumentException iae) {
            ret = false;
        }

        return ret;
    }

    /**
     * Converts a textual version string like "1.[0-3],2.[0-4],3.0" to the
     * corresponding numeral array format, i.e. {[1,0,-1,3],[2,0,-1,4],[3,0]}.
     * 
     * @param versionStr
     *            the string that should be converted
     * 
     * @return the numeral array
     * 
     * @throws IllegalArgumentException
     *             if versionStr contains versions in an invalid syntax
     */
    static Vector[] convertFromVersionString(final String versionStr) {
        Vector[] versions = null;
        int majorIndex = INVALID_NUM_START;
        int majorsCount = 1;
        int numBeginOffset = INVALID_NUM_START;
        int numEndOffset = 0;
        int length = versionStr.length();
        char ch = 0;
        boolean majorPhase = true;
        boolean invalidString = false;
        boolean valueList = false;
        boolean ignore = false;
        String newNumStr = null;

        // count major versions; commas inside brackets separate minors
        for (int i = 0; i < versionStr.length(); i++) {
            switch (versionStr.charAt(i)) {
            case '[':
                ignore = true;
                break;
            case ']':
                ignore = false;
                break;
            case ',':
                if (!ignore) {
                    majorsCount++;
                }
                break;
            default:
                break;
            }
        }

        versions = new Vector[majorsCount];

        // convert the string one char at a time
        for (int i = 0; (i < length) && !invalidString; i++) {
            ch = versionStr.charAt(i);
            // Digits only extend the current number; its text is cut out when the next separator
            // character is seen, so "12" is read as one value 12, not 1 and 2.
            if (Character.isDigit(ch)) {
                // store start of should-be number
                if (numBeginOffset == INVALID_NUM_START) {
                    numBeginOffset = i;
                    // Starting one before i lets the increment below make numEndOffset equal i for
                    // the first digit, so substring(begin, end + 1) always covers exactly the
                    // digits seen.
                    numEndOffset = i - 1;
                }
                numEndOffset++;
            } else {

                if (majorPhase) {
                    // a major number must be followed by '.'
                    if (ch != '.' || numBeginOffset == INVALID_NUM_START) {
                        invalidString = true;
                        break;
                    }
                    // A '.' with no digits before it was reported invalid above; the major is
                    // always stored as element 0 of its Vector.
                    newNumStr = versionStr.substring(numBeginOffset,
                            numEndOffset + 1);
                    majorIndex++;
                    // majorIndex indexes the array sized by the first pass, so each top-level
                    // comma must line up with exactly one major here; an extra major would
                    // overflow into ArrayIndexOutOfBoundsException.
                    versions[majorIndex] = new Vector();
                    majorPhase = false;
                } else {
                    if (ch == '[') {
                        // start of a list of minors
                        valueList = true;
                    } else if (ch == ']') {
                        // end value list, (do not write major, continue with same)
                        if (!valueList || (numBeginOffset == INVALID_NUM_START)) {
                            invalidString = true;
                            break;
                        }
                        newNumStr = versionStr.substring(numBeginOffset,
                                numEndOffset + 1);
                        valueList = false;
                    } else if (ch == ',') {
                        // A comma right after ']' has no pending digits, since the bracket already
                        // stored the last minor, so nothing is added then.
                        if (numBeginOffset > INVALID_NUM_START) {
                            newNumStr = versionStr.substring(numBeginOffset,
                                    numEndOffset + 1);
                        }
                        // Inside brackets a comma only separates minors; outside it ends this
                        // major and the next digits are read as a new major.
                        if (!valueList) {
                            majorPhase = true;
                        }
                    } else if ((ch == '-') && valueList && (numBeginOffset > INVALID_NUM_START)) {
                        // start of a minor range: store the begin value followed
                        // by the range separator; a '-' with no digits before it is invalid
                        newNumStr = versionStr.substring(numBeginOffset,
                                numEndOffset + 1);
                        versions[majorIndex].addElement(new Long(Long
                                .parseLong(newNumStr)));
                        newNumStr = null;
                        numBeginOffset = INVALID_NUM_START;
                        
                        // The -1 marker between begin and end tells findPreferred that the two
                        // neighbours form a range, e.g. "4.[2-5]" becomes [4, 2, -1, 5].
                        versions[majorIndex].addElement(new Long(RANGE_SEPARATOR));
                    } else {
                        invalidString = true;
                        break;
                    }
                }

                // add the value
                if (newNumStr != null) {
                    versions[majorIndex].addElement(new Long(Long
                            .parseLong(newNumStr)));
                    newNumStr = null;
                    numBeginOffset = INVALID_NUM_START;
                }
            }
        }

        // add the minor that ends the string, if any; a major without '.' leaves its slot empty
        if (numBeginOffset > INVALID_NUM_START && !majorPhase) {
            newNumStr = versionStr.substring(numBeginOffset,
                    numEndOffset + 1);
            versions[majorIndex].addElement(new Long(Long.parseLong(newNumStr)));
        }

        // every major needs at least one minor
        for (int i = 0; i < versions.length; i++) {
            // Size 1 means a major with no minor, as in "3." or "3.[]"; a null slot means fewer
            // majors were parsed than commas counted.
            if ((versions[i] == null) || (versions[i].size() <= 1)) {
                invalidString = true;
                break;
            }
        }

        if (invalidString) {
            throw new IllegalArgumentException("Invalid version list syntax (#3)");
        }

        return versions;
    }

    /**
     * Finds the preferred version common to two different version arrays.
     * 
     * @param clientVersions
     *            set of versions supported by client
     * @param serverVersions
     *            set of versions supported by server
     * 
     * @return the mutually supported version (null if no match)
     */
    static long[] findPreferred(final Vector[] clientVersions,
            final Vector[] serverVersions) {
        long clientMajor = 0L;
        long serverMajor = 0L;
        Vector clientMinors = null;
        Vector serverMinors = null;

        long cRangeBegin = 0L;
        long cRangeEnd = 0L;
        long sRangeBegin = 0L;
        long sRangeEnd = 0L;
        
        long maxCommon = RANGE_SEPARATOR;

        int i = 0;
        int j = 0;
        int k = 0;
        int l = 0;

        for (i = 0; i < clientVersions.length; i++) {
            // Element 0 of each Vector is the major; minors and range markers start at index 1.
            clientMajor = ((Long) clientVersions[i].elementAt(0)).longValue();
            clientMinors = clientVersions[i];

            for (j = 0; j < serverVersions.length; j++) {
                serverMajor = ((Long) serverVersions[j].elementAt(0)).longValue();

                if (clientMajor == serverMajor) {
                    serverMinors = serverVersions[j];

                    // compare all pairs of minor ranges
                    // add 2 to k and l after finding a range
                    for (k = 1; k < clientMinors.size(); k++) {
                        // get client range; a single minor gives a range of one value
                        cRangeBegin = ((Long) clientMinors.elementAt(k)).longValue();
                        // A range needs two more elements after k (the -1 marker and the end), so
                        // a minor in the last two slots can only be a single value.
                        if (k < clientMinors.size() - 2) {
                            // if range value, incerase k, range end is next value
                            cRangeEnd = ((Long) clientMinors.elementAt(k + 1)).longValue();
                            if (cRangeEnd == RANGE_SEPARATOR) {
                                // Skipping past the marker to the range end means the loop
                                // increment moves k on to the next minor after this range.
                                k += 2;
                                cRangeEnd = ((Long) clientMinors.elementAt(k)).longValue();
                            } else {
                                cRangeEnd = cRangeBegin;
                            }
                        } else {
                            // just single value 
                            cRangeEnd = cRangeBegin;
                        }

                        for (l = 1; l < serverMinors.size(); l++) {
                            // get server range the same way
                            sRangeBegin = ((Long) serverMinors.elementAt(l)).longValue();
                            if (l < serverMinors.size() - 2) {
                                sRangeEnd = ((Long) serverMinors.elementAt(l + 1)).longValue();
                                if (sRangeEnd == RANGE_SEPARATOR) {
                                    l += 2;
                                    sRangeEnd = ((Long) serverMinors.elementAt(l)).longValue();
                                } else {
                                    sRangeEnd = sRangeBegin;
                                }
                            } else {
                                sRangeEnd = sRangeBegin;
                            }

                            // find if there is common item in ranges
                            maxCommon = maxCommonNumber(cRangeBegin, cRangeEnd, sRangeBegin, sRangeEnd);

                            // -1 means the ranges have no common value
                            if (maxCommon != RANGE_SEPARATOR) {
                                long[] preferred = new long[] { clientMajor,
                                        maxCommon };

                                return preferred;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Finds the highest number contained in both ranges.
     * 
     * @param aBegin
     *            begin value of range a
     * @param aEnd
     *            end value of range a
     * @param bBegin
     *            begin value of range b
     * @param bEnd
     *            end value of range b
     * 
     * @return the highest number common to a and b, or -1 if there is none
     */
    static long maxCommonNumber(final long aBegin, final long aEnd, final long bBegin,
            final long bEnd) {
        // Counts down from aEnd, so the first hit is the highest shared value; e.g. a=[2,5],
        // b=[0,3] tests 5 and 4, then returns 3.
        long highCommon = aEnd;

        // If aBegin is greater than aEnd the loop never runs and -1 is returned.
        while (highCommon >= aBegin) {
            if ((highCommon >= bBegin) && (highCommon <= bEnd)) {
                // common value
                return highCommon;
            } else {
                // try lower
                highCommon--;
            }
        }

        // no common value
        return RANGE_SEPARATOR;
    }

    /**
     * Converts the given numeral array representation of a version to a
     * simpified version number, i.e. {5, 1} gives "5.1".
     * 
     * @param version
     *            the array to be converted
     * 
     * @return the textual version string (null if version is null)
     */
    static String convertToVersionString(final long[] version) {
        if (version == null) {
            return null;
        }

        StringBuffer versionStr = new StringBuffer();
        // Expects at least two elements, major then minor, as built by findPreferred.
        versionStr.append(version[0]);
        versionStr.append('.');
        versionStr.append(version[1]);

        return versionStr.toString();
    }

    /**
     * Writes the start of an event message with the given method, that should
     * be sent to service context with the given client id.
     * <p>
     * This method overloads
     * {@link #writeCommonMessageHeader(DataEncoder, String, String, Integer)}
     * 
     * @param writer
     *            the encoder into which the message should be written
     * @param method
     *            method for the Common message (name field)
     * @param clientId
     *            client identifier
     * 
     * @throws IOException
     *             in case of failure to write target data
     */
    public static void writeCommonMessageHeader(final DataEncoder writer,
            final String method, final String clientId)
            throws IOException {
        writeCommonMessageHeader(writer, method, clientId, null);
    }

    /**
     * Writes the start of an event message with the given transaction id and
     * method, that should be sent to service context with the given client id.
     * If <code>txId</code> is null no <code>trans_id</code> field is added to
     * the envelope.
     * 
     * @param writer
     *            the encoder into which the message should be written
     * @param method
     *            method for the Common message (name field)
     * @param clientId
     *            client identifier
     * @param txId
     *            a unique identifier for the request that should match in the
     *            reply
     * 
     * @throws IOException
     *             in case of failure to write target data
     */
    public static void writeCommonMessageHeader(final DataEncoder writer,
            final String method, final String clientId, final Integer txId)
            throws IOException {

        // Write global start
        writer.putStart(14, "event");

        // Write method
        writer.put(13, "name", method);

        // Write trans_id (optional)
        if (txId != null) {
            // trans_id comes before client_id, where readTxId expects it, right after the method
            // name.
            writer.put(2, "trans_id", txId.intValue());
        }

        // Write client_id
        writer.put(10, "client_id", clientId);
    }
}
