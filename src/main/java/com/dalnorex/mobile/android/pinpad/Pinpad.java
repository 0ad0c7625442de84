/*
 * Drives one remote pinpad session. UI events from the activity store a pending command code, and
 * the dispatcher thread in run() turns that code into a REST command through prepareCommand and
 * hands it to the RestCommunicator. The IDalnorexCallback fields consume the responses, store
 * branding and layout data, post messages to the activity's pinpadMessageHandler, and move
 * httpCommand on or reset it. The user and command deadlines are checked on each loop pass. On
 * expiry, failure, cancel or submit, the session shuts down and finishes the activity with a
 * result code. initialize() must run before initiate() or any UI event, because it creates the
 * communicator and the resources loader.
 */
package com.dalnorex.mobile.android.pinpad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import com.dalnorex.mobile.android.pinpad.http.DalnorexCommand;
import com.dalnorex.mobile.android.pinpad.http.DalnorexResponse;
import com.dalnorex.mobile.android.pinpad.http.BooleanResponse;
import com.dalnorex.mobile.android.pinpad.http.PinpadWithKeysResponse;
import com.dalnorex.mobile.android.pinpad.rest.Branding;
import com.dalnorex.mobile.android.pinpad.rest.Buttons;
import com.dalnorex.mobile.android.pinpad.rest.CancelSession;
import com.dalnorex.mobile.android.pinpad.rest.Initiate;
import com.dalnorex.mobile.android.pinpad.rest.MerchantSplash;
import com.dalnorex.mobile.android.pinpad.rest.PinpadData;
import com.dalnorex.mobile.android.pinpad.rest.RequestPinPackage;
import com.dalnorex.mobile.android.pinpad.rest.RestCommunicator;
import com.dalnorex.mobile.android.pinpad.rest.SendPinPackage;
import com.dalnorex.mobile.encryption.RSAEncryptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the standalone pinpad
 *
 */
public class Pinpad  implements Runnable { 
	final static int SWAS_AWAITING_COMMAND   = -1; // Wait for a key press and timer events

	final static int SWAS_COMMAND_SCHEDULED  = -2; // Awaiting HTTP Response 

	/**
	 * Codes 0 to 5 are commands waiting to be sent; run() passes each one to prepareCommand, whose
	 * switch has a case for every one of them.
	 */
	final static int SWAS_MERCHANT_SPLASH    = 0 ; // MerchantSplash.java
	final static int SWAS_INITIATE_RESOURCES = 1 ; // Initiate.java resources
	final static int SWAS_CLEAR_PINPACKAGE   = 2 ; // RequestPinPackage.java resources
	final static int SWAS_REQUEST_PINPACKAGE = 3 ;
	final static int SWAS_CANCEL_PINPACKAGE  = 4 ;
	final static int SWAS_SUBMIT_PINPACKAGE  = 5 ;
    
	/**
	 * Message codes posted to the activity's pinpadMessageHandler; the callbacks also post the
	 * bare codes 0, 1 and 3.
	 */
	final static int UPDATE_MERCHANT_IMAGE   = 10;
	final static int UPDATE_BIN_RESOURCES    = 11;
	final static int UPDATE_NETWORKS    = 12;
	
    static final int MIN_PIN_LENGTH = 4;
    static final int MAX_PIN_LENGTH = 12;
	/**
	 * Sleep in milliseconds between dispatcher passes, so new commands and expired deadlines are
	 * noticed within about this delay plus one pass.
	 */
	static final long DISPATCHER_LATENCY = 1;
	/**
	 * Last touch position; wrapCoordinates truncates x and y to int and encrypts them when
	 * SWAS_REQUEST_PINPACKAGE is prepared.
	 */
	int entryCount = 0;
	float x;
	float y;
	
	Personalization personalization = null;
	
	private PinpadActivity pinpadActivity = null;
	private RestCommunicator communicator = null;
    private ResourcesLoader resourcesLoader = null;
    /**
     * Absolute deadlines in epoch milliseconds. Long.MAX_VALUE means no deadline, so the checks in
     * run() never fire until userActivity or commandBegin sets a real one.
     */
    private long userTimeout = Long.MAX_VALUE;
    private long commandTimeout = Long.MAX_VALUE;
    /**
     * Both flags are set together in shutdown(). shutdown ends the dispatcher loop, and
     * isShuttingDown makes the callbacks and onException ignore anything that arrives afterwards.
     */
    private boolean shutdown = false;
    private boolean isShuttingDown = false;
    /**
     * Shared state of the dispatcher, written by scheduleCommand from the UI side, by run(), and
     * by the response callbacks.
     */
    private int httpCommand = SWAS_AWAITING_COMMAND;
	/**
	 * Indexed by card length minus 13, for lengths 13 to 19. Each entry masks length minus 4
	 * digits, so appending the last four gives the full length; for example, index 0 has 9 X's
	 * plus 4 digits, making 13.
	 */
	private final static String PATTERN[] = {
		"XXXX XXXXX ",		
		"XXXX XXXXXX ",		
		"XXXX XXXXXX X",		
		"XXXX XXXX XXXX ",		
		"XXXX XXXX XXXXX ",		
		"XXXX XXXXXX XXXX ",		
		"XXXX XXXXXX XXXX X"		
	};

	/**
	 * Read from the launching extras; guid goes with every command, and modulus and exponent build
	 * the RSA encryptor and are sent with the merchant splash.
	 */
	private String guid = null;
	private String modulus = null;
	private String exponent = null;
	
	/**
	 * Each resource keeps a name (the file value of its branding entry) and a Bytes value (the
	 * fileName the loader returned for it); the download callbacks look up the loader's result by
	 * the stored name.
	 */
	private String bankImage = null;
	private String bankImageBytes = null;
	private String pinpadStyle = null;
	

	private String pinpadStyleBytes = null;
	private String layout = null;
	private List<String> networksImageBytes = null;
	
	private String merchantText = null;
	private String merchantImage = null;
	private String merchantImageBytes = null;
	private String merchantLogo = null;
	private String merchantLogoBytes = null;
	private String merchantStyle = null;
	private String merchantStyleBytes = null;
	
	/**
	 * Placeholder until the constructor replaces it through setCardNo.
	 */
	private String cardNo = "XXXX XXXX XXXX XXXX";
	/**
	 * Set by setButtonRegions and sent with both the Initiate and the SendPinPackage commands.
	 */
	private Buttons buttons = null;
	
	/**
	 * Built lazily on the first wrapCoordinates call and reused after that.
	 */
	private RSAEncryptor	encryptor = null;
	private Thread			dispatcher = null;
	
/**
 * Expects a non-null extras bundle; the PAN length and last-four entries may be missing or blank,
 * because setCardNo falls back to a 16-digit mask.
 */
public Pinpad(PinpadActivity activity, Bundle extras) {
	pinpadActivity = activity;
	guid = extras.getString("pinpadGUID");
	modulus = extras.getString("pinpadModulus");
	exponent = extras.getString("pinpadExponent");
	setCardNo(extras.getString("pinpadPanLength"), extras.getString("pinpadPanLast4"));
	ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
}

/**
 * True whenever a command code is pending or in flight, including a code 0 to 5 that the
 * dispatcher has not picked up yet.
 */
public boolean busy() {
	return (httpCommand != SWAS_AWAITING_COMMAND);
}

public synchronized String getBankImage() {
	return bankImage;
}
protected synchronized void setBankImage(String bankImage) {
	this.bankImage = bankImage;
}
public synchronized String getPinpadStyle() {
	return pinpadStyle;
}
protected synchronized void setPinpadStyle(String pinpadStyle) {
	this.pinpadStyle = pinpadStyle;
}
public synchronized String getPinpadStyleBytes() {
	return pinpadStyleBytes;
}
protected synchronized void setPinpadStyleBytes(String pinpadStyleBytes) {
	this.pinpadStyleBytes = pinpadStyleBytes;
}
public synchronized String getBankImageBytes() {
	return bankImageBytes;
}
protected synchronized void setBankImageBytes(String bankImageBytes) {
	this.bankImageBytes = bankImageBytes;
}
public synchronized String getLayout() {
	return layout;
}
protected synchronized void setLayout(String layout) {
	this.layout = layout;
}

public synchronized List<String> getNetworksImageBytes() {
	return networksImageBytes;
}
/**
 * Replaces the list with a new one holding the fileName of each given entry, in order; the
 * argument must not be null.
 */
public synchronized void setNetworksImageBytes(List<ResourceData> list) {
	if (networksImageBytes != null){
		networksImageBytes.clear();
	}
	networksImageBytes = new ArrayList<String>();
	for(ResourceData resourceData : list) {
		networksImageBytes.add(resourceData.fileName);
	}
}

public synchronized String getMerchantText() {
	return merchantText;
}
protected synchronized void setMerchantText(String merchantText) {
	this.merchantText = merchantText;
}
public synchronized String getMerchantImage() {
	return merchantImage;
}
protected synchronized void setMerchantImage(String merchantImage) {
	this.merchantImage = merchantImage;
}
public synchronized String getMerchantImageBytes() {
	return merchantImageBytes;
}
protected synchronized void setMerchantImageBytes(String merchantImageBytes) {
	this.merchantImageBytes = merchantImageBytes;
}
public synchronized String getMerchantLogo() {
	return merchantLogo;
}
protected synchronized void setMerchantLogo(String merchantLogo) {
	this.merchantLogo = merchantLogo;
}
public synchronized String getMerchantLogoBytes() {
	return merchantLogoBytes;
}
protected synchronized void setMerchantLogoBytes(String merchantLogoBytes) {
	this.merchantLogoBytes = merchantLogoBytes;
}
public synchronized String getMerchantStyle() {
	return merchantStyle;
}
protected synchronized void setMerchantStyle(String merchantStyle) {
	this.merchantStyle = merchantStyle;
}
public synchronized String getMerchantStyleBytes() {
	return merchantStyleBytes;
}
protected synchronized void setMerchantStyleBytes(String merchantStyleBytes) {
	this.merchantStyleBytes = merchantStyleBytes;
}

public String getCardNo(){
	return cardNo;
}
public synchronized void setButtonRegions(Buttons buttons) {
	this.buttons = buttons;
}
public boolean isShuttingDown() {
	return isShuttingDown;
}
protected synchronized long getUserTimeout() {
	return userTimeout;
}
protected synchronized long getCommandTimeout() {
	return commandTimeout;
}
/**
 * Pushes the user deadline timeoutUser milliseconds into the future. Until this is first called
 * the deadline is Long.MAX_VALUE, so no user timeout can happen.
 */
public synchronized void userActivity() {
	userTimeout = System.currentTimeMillis() + PinpadConfig.timeoutUser;
}
/**
 * Called by run() just before a command is handed to the communicator; the response callbacks undo
 * it through commandComplete.
 */
synchronized void commandBegin() {
	commandTimeout = System.currentTimeMillis() + PinpadConfig.timeoutSwas;
}
synchronized void commandComplete() {
	commandTimeout = Long.MAX_VALUE;
}

/**
 * The on* event methods only record a command code through scheduleCommand; the dispatcher sends
 * it on a later pass.
 */
public void onCancelPinpackage() {
	scheduleCommand(SWAS_CANCEL_PINPACKAGE);
}
	
/**
 * When the communicator is busy, the cancel is not sent; consumeCancelResults is called directly
 * with a null response, which ends the session with result 0. Otherwise a cancel command is
 * scheduled.
 */
public void onCancelSplash () {
	if (communicator.isBusy()) {
		consumeCancelResults.consumeResults(null);
	} else {
		onCancelPinpackage();
	}
}

/**
 * Follows the same path as onCancelSplash.
 */
public void onCancelSplashContinue () {
	if (communicator.isBusy()) {
		consumeCancelResults.consumeResults(null);
	} else {
		onCancelPinpackage();
	}
}

/**
 * Finishes the activity with result 1 after shutting the session down.
 */
protected void onUserTimeout() {
	Log.e(Thread.currentThread().getName(), "No user activities for " + PinpadConfig.timeoutUser + " milliseconds");
	shutdown();
	pinpadActivity.setResult(1);
	pinpadActivity.finish();
}

/**
 * Logs the communicator's current command and finishes with result 2.
 */
void onCommunicationTimeOut() {
	Log.e(Thread.currentThread().getName(), "Time-out while executing command " + communicator.getCurrentCommand());
	shutdown();
	pinpadActivity.setResult(2);
	pinpadActivity.finish();
}

/**
 * Synchronized, and it returns early once shutdown has begun, so a second failure does not finish
 * the activity again; the first failure finishes with result 3.
 */
public synchronized void onException(Throwable t) {
	Log.d(Thread.currentThread().getName(), "PinpadActivity caught throwable. Terminating ...");
	if (isShuttingDown) {
		Log.d(Thread.currentThread().getName(),  "pinpad is shutting down. Doing nothing");
		return;
	}
	shutdown();
	pinpadActivity.setResult(3);
	pinpadActivity.finish();
}
public void onClearPinpackage() {
	scheduleCommand(SWAS_CLEAR_PINPACKAGE);
}

public void onDigitEntered() {
	scheduleCommand(SWAS_REQUEST_PINPACKAGE);
}
	
public void onSubmitPinpackage() {
	scheduleCommand(SWAS_SUBMIT_PINPACKAGE);
}

/**
 * Starts the dispatcher thread first, then creates and starts the communicator, throwing if
 * start() returns false; the resources loader and personalization are created last.
 */
public void initialize() throws Exception {
	dispatcher = new Thread(this, "Dispatcher");
	dispatcher.start();
	communicator = new RestCommunicator(PinpadConfig.restServiceUri, consumeCommunicatorFailure);
	if (!communicator.start())
		throw new Exception("Failed initiating communicator");
	resourcesLoader = new ResourcesLoader(PinpadConfig.resourcesUrl);
	personalization = new Personalization(pinpadActivity, PinpadConfig.restServiceUri, guid, consumeCommunicatorFailure);
}

/**
 * Starts the command chain: the splash callback sets SWAS_INITIATE_RESOURCES itself, so Initiate
 * follows without another event.
 */
void initiate() {
	// Send MerchantSplash
	scheduleCommand(SWAS_MERCHANT_SPLASH);
} //initiate

// Only takes a new command while no other command is pending
private void scheduleCommand(int command) {
	// A code chosen while another is pending or in flight is dropped, not queued.
	if (httpCommand == SWAS_AWAITING_COMMAND) {
		httpCommand = command;
	}
}
	
	// [Callbacks]
	IDalnorexCallback consumeCommunicatorFailure = new IDalnorexCallback() {
		// Given to both RestCommunicator and Personalization; it ends the session with result 3
		// and clears both the state and the command deadline.
		public void consumeResults(DalnorexResponse response) {
			Log.d(Thread.currentThread().getName(), "consumeCommunicatorFailure is called");
			shutdown();
			pinpadActivity.setResult(3);
			pinpadActivity.finish();
			httpCommand = SWAS_AWAITING_COMMAND;
			commandComplete();
		}
	};


	IDalnorexCallback consumeCancelResults = new IDalnorexCallback() {

		@Override
		public void consumeResults(DalnorexResponse response) {
			// Never reads the response, because onCancelSplash also calls it with null; it
			// finishes with result 0.
			Log.d(Thread.currentThread().getName(), "consumeCancelResults is called");
			commandComplete();
			shutdown();
			pinpadActivity.setResult(0);
			pinpadActivity.finish();
			httpCommand = SWAS_AWAITING_COMMAND;
			commandComplete();
		}
		
	};
	
	IDalnorexCallback consumeSubmitResults = new IDalnorexCallback() {
		@Override
		public void consumeResults(DalnorexResponse response) {
			Log.d(Thread.currentThread().getName(), "consumeSubmitResults is called");
			shutdown();

			BooleanResponse pr = (BooleanResponse) response;

			// -1 equals Activity.RESULT_OK; an unsuccessful submit gives 3.
			int resultCode = pr.success() ? -1 : 3;
			pinpadActivity.setResult(resultCode);

			pinpadActivity.finish();

			httpCommand = SWAS_AWAITING_COMMAND;
			commandComplete();
		}
		
	};
	
	IDalnorexCallback consumeMerchantSplash = new IDalnorexCallback() {
		
		@Override
		public void consumeResults(DalnorexResponse response) {
			// Handles the MerchantSplash response by reading the S, L and C brandings and the T
			// text, then requesting any brandings found as one "merchant" download.
			Log.d(Thread.currentThread().getName(), "consumeMerchantSplash is called");
			if (isShuttingDown) {
				Log.d(Thread.currentThread().getName(),  "pinpad is shutting down. Doing nothing");
				return;
			}
			commandComplete();
			PinpadData pinpadData = (PinpadData) response;
			resourcesLoader.deleteObsoletedResources("merchant", pinpadData); // Remove resources which are not used any more and old branding versions
			
			Branding 
				bImage = null,	// Image
				bLogo = null, 	// Logo
				bCss = null;		// CSS
			if(pinpadData != null && pinpadData.resources != null) {
				bImage = pinpadData.resources.brandingByType("S");
				bLogo = pinpadData.resources.brandingByType("L");
				bCss = pinpadData.resources.brandingByType("C");
				setMerchantText(pinpadData.resources.bytesByType("T"));
			}
			ResourceRequest rr = null;
			if (bImage != null || bLogo != null || bCss != null) {
				rr = new ResourceRequest("merchant");
				if (bImage != null) {
					setMerchantImage(bImage.file);
					rr.add(bImage);
				}
				
				if (bLogo != null) {
					setMerchantLogo(bLogo.file);
					rr.add(bLogo);
				}
				if (bCss != null) {
					setMerchantStyle(bCss.file);
					rr.add(bCss);
				}
				rr.callback = consumeMerchantImageRequest;
				resourcesLoader.requestResource(rr);
			}
			// Message 0 is posted on every splash response. UPDATE_MERCHANT_IMAGE comes either
			// right away when nothing is downloaded, or later from consumeMerchantImageRequest.
			pinpadActivity.pinpadMessageHandler.sendEmptyMessage(0);
			if (rr == null) { // If no merchant resources have to be loaded simply update the screen
				pinpadActivity.pinpadMessageHandler.sendEmptyMessage(UPDATE_MERCHANT_IMAGE);
			}
			commandComplete();
			// The next code is written directly because the state is SWAS_COMMAND_SCHEDULED here,
			// and scheduleCommand would refuse it. The next dispatcher pass then sends Initiate.
			httpCommand = SWAS_INITIATE_RESOURCES;
		}

	};

	IDalnorexCallback consumeMerchantImageRequest = new IDalnorexCallback() {

		@Override
		public void consumeResults(DalnorexResponse response) {
			// Maps the downloaded entries back by the names stored in consumeMerchantSplash. It
			// leaves httpCommand alone, and a null response posts no update.
			Log.d(Thread.currentThread().getName(), "consumeMerchantImageRequest() is called");
			if (isShuttingDown) {
				Log.d(Thread.currentThread().getName(),  "pinpad is shutting down. Doing nothing");
				return;
			}
			commandComplete();
			if (response != null) {
				ResourceResponse rr = (ResourceResponse)response;
				ResourceData rdImage = rr.get(getMerchantImage());
				ResourceData rdLogo = rr.get(getMerchantLogo());
				ResourceData rdStyle = rr.get(getMerchantStyle());
				if (rdImage != null) setMerchantImageBytes(rdImage.fileName);
				if (rdLogo != null) setMerchantLogoBytes(rdLogo.fileName);
				if (rdStyle != null) setMerchantStyleBytes(rdStyle.fileName);
				pinpadActivity.pinpadMessageHandler.sendEmptyMessage(UPDATE_MERCHANT_IMAGE);
			}
		}
		
	};
	
	IDalnorexCallback consumeInitiateResults = new IDalnorexCallback() {
		
		@Override
		public void consumeResults(DalnorexResponse response) {
			// Stores the layout and requests the S and C brandings plus every N branding under the
			// "pinpad" group. The request is sent only if it holds at least one entry.
			Log.d(Thread.currentThread().getName(), "consumeInitiateResults is called");
			if (isShuttingDown) {
				Log.d(Thread.currentThread().getName(),  "pinpad is shutting down. Doing nothing");
				return;
			}
			commandComplete();
			PinpadData pinpadData = (PinpadData) response;
			resourcesLoader.deleteObsoletedResources("pinpad", pinpadData); // Remove resources which are not used any more and old branding versions
			Branding bImage = null;
			Branding bCss = null;
			List<Branding> bNetworks = null;
			if(pinpadData != null) {
				setLayout(pinpadData.layout);
				if (pinpadData.resources != null) {
					bImage = pinpadData.resources.brandingByType("S");
					bCss = pinpadData.resources.brandingByType("C");
					bNetworks = pinpadData.resources.brandingsByType("N");
				}
			}
			ResourceRequest rr = new ResourceRequest("pinpad");
			if (bImage != null) {
				setBankImage(bImage.file);
				rr.add(bImage);
			}
			
			if (bCss != null) {
				setPinpadStyle(bCss.file);
				rr.add(bCss);
			}
			
			if (bNetworks != null) {
				rr.add(bNetworks);
			}
			if (rr.size() > 0) {
				rr.callback = consumeBinResourcesRequest;
				resourcesLoader.requestResource(rr);
			}
			// Message 1 follows every Initiate response, and returning to SWAS_AWAITING_COMMAND
			// lets UI events schedule commands again.
			pinpadActivity.pinpadMessageHandler.sendEmptyMessage(1);
			httpCommand = SWAS_AWAITING_COMMAND;
			commandComplete();
		}
	};

	IDalnorexCallback consumeBinResourcesRequest = new IDalnorexCallback() {

		@Override
		public void consumeResults(DalnorexResponse response) {
			// Each matched entry is removed from the response once stored, so whatever remains
			// becomes the network image list. For example, an image, a style and two networks
			// leave two network file names.
			Log.d(Thread.currentThread().getName(), "consumeBinResourcesRequest() is called.");
			if (isShuttingDown) {
				Log.d(Thread.currentThread().getName(),  "pinpad is shutting down. Doing nothing");
				return;
			}
			commandComplete();
			if (response != null) {
				ResourceResponse rr = (ResourceResponse)response;
				ResourceData rdImage = rr.get(getBankImage());
				ResourceData rdStyle = rr.get(getPinpadStyle());
				if (rdImage != null) {
					setBankImageBytes(rdImage.fileName);
					rr.remove(rdImage.uri);
				}
				if (rdStyle != null) {
					setPinpadStyleBytes(rdStyle.fileName);
					rr.remove(rdStyle.uri);
				}
				setNetworksImageBytes(rr.getResources());
				pinpadActivity.pinpadMessageHandler.sendEmptyMessage(UPDATE_BIN_RESOURCES);
			}
		}
		
	};

	IDalnorexCallback consumeRequestPinpackage = new IDalnorexCallback() {
		
		@Override
		public void consumeResults(DalnorexResponse response) {
			// Serves both the clear and the digit requests: it stores the returned layout, posts
			// message 3 and reopens the state for the next event.
			Log.d(Thread.currentThread().getName(), "consumeRequestPinpackage is called");
			if (isShuttingDown) {
				Log.d(Thread.currentThread().getName(),  "pinpad is shutting down. Doing nothing");
				return;
			}
			commandComplete();
			PinpadWithKeysResponse r = (PinpadWithKeysResponse) response;
			setLayout(r.getLayout());
			pinpadActivity.pinpadMessageHandler.sendEmptyMessage(3);
			httpCommand = SWAS_AWAITING_COMMAND;
			commandComplete();
		}
	};

	// [/Callbacks]

/**
 * This loop dispatches HTTP Request Commands. 
 * It runs until shutdown is requested. 
 * Uses global variable httpCommand to determine how will be prepared HTTP command.
 */
@Override
public void run() {
	Log.d(Thread.currentThread().getName(), "Starting infinite loop ...");
	try {
		// The loop stops only through the shutdown flag; the timeout handlers call shutdown(), so
		// the loop exits once the current pass is done.
		while (!shutdown) {
			// Check user timeout
			if (System.currentTimeMillis() > getUserTimeout()) {
				onUserTimeout();
			}
			// The command deadline is a real time only between commandBegin and the next
			// commandComplete.
			if (System.currentTimeMillis() > getCommandTimeout()) {
				onCommunicationTimeOut();
			}
			// A command code from 0 upward is acted on once. Marking it as scheduled right before
			// handing it to the communicator stops the next loop pass from sending it again.
			if (httpCommand != SWAS_COMMAND_SCHEDULED && httpCommand != SWAS_AWAITING_COMMAND){
				// Gets null for a code the switch does not handle, or when the coordinate
				// encryption fails.
				DalnorexCommand sc = prepareCommand(httpCommand);
				if (sc != null) {
					// The command deadline starts just before the command is handed over. The
					// callbacks reset it to Long.MAX_VALUE through commandComplete.
					commandBegin();
					Log.d(Thread.currentThread().getName(), "Scheduling execution of command " + sc.getLogString());
					httpCommand = SWAS_COMMAND_SCHEDULED;
					communicator.scheduleCommand(sc);
				} else {
					// Failed to prepare command - reset execution state to SWAS_AWAITING_COMMAND ...
					Log.d(Thread.currentThread().getName(), "Failed preparing command " + httpCommand);
					httpCommand = SWAS_AWAITING_COMMAND;
				}
			}
			// An interrupt only cuts the sleep short; stopping needs the shutdown flag.
			try {
				Thread.sleep(DISPATCHER_LATENCY);
			} catch (InterruptedException e) {
			}
		} // of while	
		Log.d(Thread.currentThread().getName(), "Shutdown Requested ...");
	} finally {
		Log.d(Thread.currentThread().getName(), "Finishing infinite loop ...");
	}
}
/**
 * Builds the command object for a code, passing that code as the command's id and wiring in the
 * callback that will consume its response.
 */
public DalnorexCommand	prepareCommand(int httpCommand) {
	DalnorexCommand retCommand = null;
	
	switch(httpCommand) {
	case SWAS_MERCHANT_SPLASH:
		MerchantSplash ms = new MerchantSplash(SWAS_MERCHANT_SPLASH , guid, modulus, exponent, consumeMerchantSplash);
		ms.setDump(PinpadConfig.dumpImageFiles); //Dump images
		// Attaches the loader's status for the "merchant" group, the same group name the splash
		// callback uses when deleting and requesting.
		ms.setResources(resourcesLoader.queryResourcesStatus("merchant"));
		retCommand = ms;
		break;
	case	SWAS_INITIATE_RESOURCES:
		Initiate initiate = new Initiate(SWAS_INITIATE_RESOURCES, guid, consumeInitiateResults);
		initiate.setDump(PinpadConfig.dumpImageFiles); //Dump images
		initiate.setButtonRegions(buttons);
		initiate.setResources(resourcesLoader.queryResourcesStatus("pinpad"));
		retCommand = initiate;
		break;
	case	SWAS_CLEAR_PINPACKAGE:
		// Clearing sends a RequestPinPackage with no coordinates, while a digit sends the
		// encrypted touch position.
		retCommand = new RequestPinPackage(SWAS_CLEAR_PINPACKAGE , guid, null, consumeRequestPinpackage);
		break;
	case	SWAS_REQUEST_PINPACKAGE:
		byte[] wrapedCoords = wrapCoordinates();
		if(wrapedCoords != null){
			retCommand = new RequestPinPackage(SWAS_REQUEST_PINPACKAGE, guid, wrapedCoords, consumeRequestPinpackage);
		}
		break;
	case	SWAS_SUBMIT_PINPACKAGE:
		retCommand = new SendPinPackage(SWAS_SUBMIT_PINPACKAGE, guid, buttons, consumeSubmitResults);
		break;
	case SWAS_CANCEL_PINPACKAGE:
		retCommand = new CancelSession(SWAS_CANCEL_PINPACKAGE, guid, consumeCancelResults);
	}
	return retCommand;
}

/**
 * Formats the truncated touch as "x,y" (x=123.7 and y=45.2 give "123,45") and RSA-encrypts it. Any
 * Throwable is logged and null is returned, so the dispatcher resets to awaiting and that touch is
 * not sent. If building the encryptor throws, it is tried again on the next call.
 */
protected byte[] wrapCoordinates(){
	byte[] wrapedCoords = (byte[]) null;
	try {
		if(encryptor == null){
			encryptor = new RSAEncryptor(modulus, exponent);
		}
		
		String toWrap = ((int)x) + "," + ((int)y);
		wrapedCoords = encryptor.encrypt(toWrap);
	}catch(Throwable t) {
		Log.e(Thread.currentThread().getName(), "wrapCoordinates caught Throwable", t);
	}
		
	return wrapedCoords;
}

// shutdown
public void shutdown() {
	// The flags are set first, so callbacks arriving while the parts stop return early.
	// resourcesLoader and personalization may still be null if initialize did not get that far.
	isShuttingDown = true;
	shutdown = true;
	if (resourcesLoader != null) {
		resourcesLoader.shutdown();
	}
	communicator.shutdown();
	if (personalization != null) {
		personalization.shutdown();
	}
}

/**
 * Masks the card number using PATTERN. Length "16" with last four "1234" gives "XXXX XXXX XXXX
 * 1234", and length "15" gives "XXXX XXXXXX X1234".
 */
private void setCardNo(String cardLength, String cardLast4){
	
	int iLen = 0;
	// A blank length still reaches parseInt, which throws, and the catch then sets 16.
	if(cardLength == null || cardLength.length() == 0) {
		iLen = 16;
	}
	if(cardLast4 == null || cardLast4.length() == 0) {
		cardLast4 = "XXXX";
	}
	try {
		iLen = Integer.parseInt(cardLength);
		// Lengths outside 13 to 19 would index past PATTERN, so they are forced into the fallback.
		if (iLen < 13 || iLen > 19){
			throw new Exception("Card Length exceeds limits (13-19)");
		}
	} catch(Exception e) {
		// Any fallback also masks the last four, since they may not fit the length that was given.
		iLen = 16;
		cardLast4 = "XXXX";
		Log.d("Pinpad", "cardLength: " + cardLength + "; cardLast4: " + cardLast4, e);
	} finally {
		this.cardNo = PATTERN[iLen - 13] + cardLast4;
	}
}
}
