/*
 * Runs the pinpad personalization flow as a series of REST commands sent through a communicator.
 * Each public command method builds a request, marks httpCommand as scheduled, sets a deadline
 * through commandBegin and hands the request to the communicator. The callbacks then clear the
 * deadline and reset httpCommand; the two data callbacks also store response fields and post a
 * message code to the activity's handler. A dispatcher thread started in initialize watches the
 * deadline and posts PERX_TIMED_OUT if it passes. The key received with enrollment data is later
 * used to RSA-encrypt touch coordinates for image validation, and branding images are written to a
 * perx directory.
 */
package com.dalnorex.mobile.android.pinpad;

import android.util.Log;

import com.dalnorex.mobile.android.pinpad.http.DalnorexCommunicator;
import com.dalnorex.mobile.android.pinpad.http.DalnorexResponse;
import com.dalnorex.mobile.android.pinpad.rest.AddNewUser;
import com.dalnorex.mobile.android.pinpad.rest.Branding;
import com.dalnorex.mobile.android.pinpad.rest.Buttons;
import com.dalnorex.mobile.android.pinpad.rest.PersonalizationData;
import com.dalnorex.mobile.android.pinpad.rest.PinpadData;
import com.dalnorex.mobile.android.pinpad.rest.ResetProfile;
import com.dalnorex.mobile.android.pinpad.rest.Resources;
import com.dalnorex.mobile.android.pinpad.rest.RestCommunicator;
import com.dalnorex.mobile.android.pinpad.rest.Transactions;
import com.dalnorex.mobile.android.pinpad.rest.UpdateProfile;
import com.dalnorex.mobile.android.pinpad.rest.ValidateImage;
import com.dalnorex.mobile.encryption.RSAEncryptor;
import com.dalnorex.mobile.utils.Base64;
import com.dalnorex.mobile.utils.HexConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class Personalization implements Runnable
{
    /**
     * These codes are posted to pinpadActivity.pinpadMessageHandler, and most are also passed to
     * request constructors as command ids; PERX_NO_DATA and PERX_TIMED_OUT are only posted as
     * messages.
     */
    public static final int PERX_ADD_NEW_USER = 24;
    public static final int PERX_GET_DATA = 22;
    public static final int PERX_NO_DATA = 21;
    public static final int PERX_RESET_PROFILE = 26;
    public static final int PERX_TIMED_OUT = 20;
    public static final int PERX_UPDATE_PROFILE = 25;
    public static final int PERX_VALIDATE_IMAGE = 23;
    /**
     * Negative sentinels for httpCommand keep them apart from the positive command codes; busy()
     * compares only against PERX_AWAITING_COMMAND.
     */
    private static final int PERX_AWAITING_COMMAND = -1;
    private static final int PERX_COMMAND_SCHEDULED = -2;
    private static String LOG_TAG = "Personalization";
    /**
     * isShuttingDown makes the two data callbacks return early, while shutdown ends the dispatcher
     * loop.
     */
    private boolean isShuttingDown = false;
    private boolean shutdown = false;
    private boolean available = false;
    /**
     * Long.MAX_VALUE means no deadline, so the dispatcher keeps sleeping while no command is
     * pending.
     */
    private long commandTimeout = Long.MAX_VALUE;
    private int httpCommand = PERX_AWAITING_COMMAND;
    private Thread dispatcher = null;
    private String guid = null;
    private String modulus = null;
    private String exponent = null;
    private boolean enrolled = false;
    private boolean valid = false;
    private String phrase = null;
    private Transactions transactions = null;
    /**
     * Paths written by persistImageFiles, in the same order as the resources list; entries stay
     * null past any file whose write failed.
     */
    private String[] imageFiles = null;
    private Buttons buttons = null;
    /**
     * Coordinates from the last validateImage call, read by wrapCoordinates.
     */
    private int x = 0;
    private int y = 0;
    private RSAEncryptor encryptor = null;
    private PinpadActivity pinpadActivity = null;
    private DalnorexCommunicator communicator = null;

    /**
     * Used by the add-user, update-profile and reset-profile commands; it ignores the results,
     * posts no message and does not check isShuttingDown.
     */
    IDalnorexCallback consumeNoActionRequired = new IDalnorexCallback()
    {
        @Override
        public void consumeResults(DalnorexResponse results)
        {
            commandComplete();
            httpCommand = PERX_AWAITING_COMMAND;
        }
    };

    IDalnorexCallback consumeGetPerxData = new IDalnorexCallback()
    {
        @Override
        public void consumeResults(DalnorexResponse results)
        {
            Log.d(Thread.currentThread().getName(), "consumeGetPerxData() is called.");

            // Returning here leaves the deadline and httpCommand as they were; shutdown has also
            // stopped the dispatcher, so no timeout message follows.
            if (isShuttingDown)
            {
                Log.d(Thread.currentThread().getName(), "pinpad is shutting down. Doing nothing");
                return;
            }

            // Clearing the deadline first stops the dispatcher from reporting a timeout for a
            // command that has already answered.
            commandComplete();
            httpCommand = PERX_AWAITING_COMMAND;

            if (results == null)
            {
                setAvailable( true );
                pinpadActivity.pinpadMessageHandler.sendEmptyMessage( PERX_NO_DATA );
            }
            else
            {
                setAvailable( true );
                PinpadData data = (PinpadData) results;
                // parseBoolean gives false for null or any text other than "true" in any case, so
                // a missing field counts as not enrolled and the stored key and images stay
                // unchanged.
                enrolled = Boolean.parseBoolean( data.enrolled );
                if (enrolled)
                {
                    // personalized
                    modulus = data.modulus;
                    exponent = data.exponent;
                    persistImageFiles( data.resources );
                }
                pinpadActivity.pinpadMessageHandler.sendEmptyMessage( PERX_GET_DATA );
                // Disposal comes only after the fields this class keeps have been copied out.
                data.dispose();
            }
        }
    };

    IDalnorexCallback consumeValidateImage = new IDalnorexCallback()
    {
        @Override
        public void consumeResults(DalnorexResponse results)
        {
            Log.d(Thread.currentThread().getName(), "consumeValidateImage() is called.");

            if (isShuttingDown)
            {
                Log.d(Thread.currentThread().getName(), "pinpad is shutting down. Doing nothing");
                return;
            }

            commandComplete();
            httpCommand = PERX_AWAITING_COMMAND;
            if (results == null)
            {
            	// server returned no body
                setAvailable( true );
            	pinpadActivity.pinpadMessageHandler.sendEmptyMessage( PERX_NO_DATA );
            }
            else
            {
                setAvailable( true );
                PinpadData data = (PinpadData) results;
                // valid is overwritten on every reply, but phrase and transactions change only
                // when it is true, so an invalid reply keeps the earlier values.
                valid = Boolean.parseBoolean( data.valid );
                if (valid)
                {
                    phrase = data.phrase;
                    setTransactions( data.transactions );
                }
                pinpadActivity.pinpadMessageHandler.sendEmptyMessage( PERX_VALIDATE_IMAGE );
            }
        }
    };

    /**
     * initialize starts the dispatcher before the communicator, so if the communicator fails and
     * this throws, the dispatcher thread is already running.
     */
    public Personalization(PinpadActivity activity, String serviceUri, String tid, IDalnorexCallback consumer) throws Exception
    {
        pinpadActivity = activity;
        guid = tid;
        initialize( serviceUri, consumer );
    }

    public boolean busy()
    {
        // True from the moment a command is scheduled until its callback runs; a timeout does not
        // reset it.
        boolean busy = (httpCommand != PERX_AWAITING_COMMAND);
        return busy;
    }

    public boolean validImage()
    {
        return valid;
    }

    synchronized public String[] getImageFiles()
    {
        return imageFiles;
    }

    synchronized public void setButtonRegions(Buttons b)
    {
        buttons = b;
    }

    synchronized public String getPhrase()
    {
        return phrase;
    }

    synchronized public Transactions getTransactions()
    {
        return transactions;
    }

    /**
     * A null or empty collection keeps the previous transactions; a non-empty one replaces them
     * with a copy.
     */
    synchronized public void setTransactions(Transactions t)
    {
        if (t != null)
        {
            if (t.collection != null && t.collection.size() != 0)
            {
                transactions = new Transactions(t);
            }
        }
    }

    synchronized public boolean getAvailable()
    {
        return available;
    }

    /**
     * Set true by each data callback that gets through the shutdown check and false by the
     * dispatcher on timeout.
     */
    synchronized protected void setAvailable(boolean v)
    {
        available = v;
    }

    public boolean enrolled()
    {
        return enrolled;
    }

    @Override
    public void run()
    {
        Log.d(LOG_TAG, "Starting infinite loop ...");
        try
        {
            while(!shutdown)
            {
                // Polls every millisecond instead of waiting. For example, commandBegin at time T
                // sets T plus PinpadConfig.timeoutSwas, and the first check after that moment
                // takes the timeout branch.
                if (System.currentTimeMillis() <= getCommandTimeout())
                {
                	try { Thread.sleep( 1 ); } catch (InterruptedException ie) {}
                }
                else
                {
                	Log.e(LOG_TAG, "Command timed out.");
                	setAvailable( false );
                	pinpadActivity.pinpadMessageHandler.sendEmptyMessage( PERX_TIMED_OUT );
                    // The break ends the dispatcher for good, because only initialize starts it;
                    // commands sent afterwards have no timeout watch.
                    break;
                }
            }
            Log.d(LOG_TAG, "Shutdown Requested ...");
        }
        finally
        {
            Log.d(LOG_TAG, "Finishing infinite loop ...");
        }
    }

    /**
     * Setting shutdown lets the dispatcher leave its loop after its current one-millisecond sleep.
     */
    public void shutdown()
    {
        isShuttingDown = true;
        shutdown = true;
        if (communicator != null)
        {
            communicator.shutdown();
        }
    }

    public void initiate()
    {
        PersonalizationData sc = new PersonalizationData(PERX_GET_DATA, guid, consumeGetPerxData);
        sc.setDump(true);
        // The deadline and httpCommand are set before scheduling, so a callback that finishes
        // first resets them.
        httpCommand = PERX_COMMAND_SCHEDULED;
        commandBegin();
        communicator.scheduleCommand(sc);
        Log.d(LOG_TAG, "Scheduled execution of command "+sc.getLogString());
    }

    public void validateImage(int x, int y)
    {
        Log.d(LOG_TAG, "validateImage() is called with x="+x+", y="+y);
        this.x = x;
        this.y = y;
        // wrapCoordinates reads the x and y fields, so they must be set first; if encryption
        // fails, the null result is sent in the request.
        String wrappedCoordinates = wrapCoordinates();
        // buttons is whatever setButtonRegions last stored, or null if it was never called.
        ValidateImage sc = new ValidateImage(PERX_VALIDATE_IMAGE, guid, wrappedCoordinates, buttons, consumeValidateImage);
        httpCommand = PERX_COMMAND_SCHEDULED;
        commandBegin();
        communicator.scheduleCommand(sc);
        Log.d(LOG_TAG, "Scheduled execution of command "+sc.getLogString());
    }

    public void addNewUser(String email)
    {
        Log.d(LOG_TAG, "addNewUser() is called with " + email);
        AddNewUser sc = new AddNewUser(PERX_ADD_NEW_USER, guid, email, consumeNoActionRequired);
        httpCommand = PERX_COMMAND_SCHEDULED;
        commandBegin();
        communicator.scheduleCommand(sc);
        Log.d(LOG_TAG, "Scheduled execution of command " + sc.getLogString() );
    }

    public void updateProfile()
    {
        Log.d(LOG_TAG, "updateProfile() is called");
        UpdateProfile sc = new UpdateProfile(PERX_UPDATE_PROFILE, guid, consumeNoActionRequired);
        httpCommand = PERX_COMMAND_SCHEDULED;
        commandBegin();
        communicator.scheduleCommand(sc);
        Log.d(LOG_TAG, "Scheduled execution of command "+sc.getLogString());
    }

    public void resetProfile()
    {
        Log.d(LOG_TAG, "resetProfile() is called");
        ResetProfile sc = new ResetProfile(PERX_RESET_PROFILE, guid, consumeNoActionRequired);
        httpCommand = PERX_COMMAND_SCHEDULED;
        commandBegin();
        communicator.scheduleCommand(sc);
        Log.d(LOG_TAG, "Scheduled execution of command "+sc.getLogString());
    }

    synchronized protected long getCommandTimeout()
    {
        return commandTimeout;
    }

    synchronized protected void commandBegin()
    {
        // Each new command overwrites the deadline, so only the most recently scheduled command is
        // timed.
        commandTimeout = System.currentTimeMillis() + PinpadConfig.timeoutSwas;
    }

    synchronized void commandComplete()
    {
        commandTimeout = Long.MAX_VALUE;
    }

    protected void initialize(String serviceUri, IDalnorexCallback consumer) throws Exception
    {
        // The dispatcher is started before the communicator, so a deadline set by the first
        // command is already watched.
        dispatcher = new Thread( this, "Dispatcher" );
        dispatcher.start();

        communicator = new RestCommunicator( serviceUri, consumer );
        if (!communicator.start()) throw new Exception("Failed initiating communicator");
    }

    protected void persistImageFiles(Resources resources)
    {
        // Null or empty resources return here and leave imageFiles as it was.
        if (resources == null) return;
        if (resources.resources == null) return;
        if (resources.resources.size() == 0) return;
        String directory = null;
        try
        {
            List<Branding> branding = resources.resources;
            // The array is allocated before any directory work, so a later failure leaves null
            // entries rather than the old paths.
            imageFiles = new String[branding.size()];

            directory = PinpadConfig.dataDirectory+"perx/";
            File perxDirectory = new File( directory );

            if (!perxDirectory.exists())
            {
                if (!perxDirectory.mkdir())
                {
                    throw new Exception("Failed creating directory "+directory);
                }
            }
            else
            {
                // A plain file at this path is deleted but no directory is made, so the writes
                // below fail and only the log shows it.
                if (!perxDirectory.isDirectory())
                {
                    perxDirectory.delete();
                }
                else
                {
                    // directory exists, erase files
                    File[] filesToErase = perxDirectory.listFiles();
                    // Old images are removed so that the directory holds only the set from this
                    // reply.
                    for(File f : filesToErase) f.delete();
                }
            }

            for(int i=0;i<imageFiles.length;i++)
            {
                Branding b = branding.get( i );
                byte[] data = Base64.decode( b.bytes );
                String fileName = directory+b.file;
                Log.d(LOG_TAG, "Persisting "+fileName);
                File file = new File( fileName );
                // The canonical check rejects names that resolve outside the perx directory; for
                // example, "../x.png" resolves to its parent, throws, and stops the remaining
                // files.
                if (!file.getCanonicalPath().startsWith( perxDirectory.getCanonicalPath() + File.separator ))
                {
                    throw new Exception("Invalid file name "+b.file);
                }
                FileOutputStream fos = new FileOutputStream( file );
                fos.write( data );
                fos.flush();
                fos.close();
                imageFiles[i] = fileName;
            }
        }
        catch(Exception exception)
        {
            // Any failure ends the loop; files already written stay on disk, and their paths stay
            // in imageFiles.
            Log.e( LOG_TAG, exception.getMessage(), exception );
        }
    }

    protected String wrapCoordinates()
    {
        String wrapped = null;
        try
        {
            // The encryptor is built from the current modulus and exponent, so a later key
            // from the server is picked up.
            encryptor = new RSAEncryptor(modulus, exponent );
            // The plaintext is "x,y"; for example, a touch at 120, 45 encrypts "120,45", and the
            // ciphertext is sent as hex.
            String values = x+","+y;
            byte[] encryptedBytes = encryptor.encrypt( values );
            wrapped = HexConverter.toHex( encryptedBytes );
        }
        catch(Exception exception)
        {
            // On failure the method logs and returns null, and validateImage sends that null.
            Log.e(LOG_TAG, "wrapCoordinates() caught exception " + exception.getMessage(), exception );
        }
        return wrapped;
    }
}
