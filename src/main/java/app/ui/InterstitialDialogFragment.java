/*
 * Shows a full-screen dialog with an ad image and an optional skip button, and tells the hosting
 * activity when the ad should go away. onCreate picks the dialog style and the analytics use case,
 * and onViewCreated finds the views and hides the container. Each onResume calls loadAd, which
 * builds the image on an IO thread and shows it on the main thread. A show event is then reported;
 * if the image cannot be shown, the listener is asked to dismiss. onPause clears the pending work,
 * so the next resume starts a new load.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pritelor.core.model.ServiceLocator;
import com.selbero.azimov.Controller;
import com.selbero.azimov.model.DrawableLoader;
import com.selbero.azimov.model.ResourceUtils;

import util.UiThread;
import util.ImageLoader;
import util.Logger;

import java.lang.ref.WeakReference;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import analytics.AnalyticsComponent;

import app.config.AppConfig;
import config.InterstitialConfig;
import app.config.Strings;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import res.ColorRes;
import res.DimenRes;
import res.IntegerRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import res.StyleRes;

import analytics.AnalyticsTrackUseCase;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Modal View for displaying an Interstitial if available
 */
public class InterstitialDialogFragment extends DialogFragment
{

	/**
	 * Interface for callback onDismissal
	 * 
	 */
	public interface InterstitialDismissListener
	{
		/**
		 * Called upon modal disappearing
		 */
		void dismiss();
	}

	// Callback for Activity implementing InterstitialDismissListener
	private WeakReference<InterstitialDismissListener> callbackRef = new WeakReference<InterstitialDismissListener>(null);


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if(context instanceof InterstitialDismissListener){
			// Only a context that implements the listener is kept, and only weakly, so each get()
			// can return null; every dismiss path checks for that and then does nothing.
			callbackRef =  new WeakReference<>((InterstitialDismissListener) context);
		}
	}

	// Views
	private ImageView adImage;
	private RelativeLayout skipContainer;
	private TextView skipButton;

	// Ad request
	private AnalyticsTrackUseCase adRequest;
	
	// Subscriptions
	private final CompositeDisposable disposables = new CompositeDisposable();

	// Saved image
	private Bitmap adBitmap;

	/**
	 * Called to load the ad
	 */
	private void loadAd()
	{
		// Request the ad
		requestAdImage();

		// Show the skip button
		setupSkipButton();

		// Handle linking to ad
		String adURL = InterstitialConfig.getLinkUrl();

		// The link is read from config once per loadAd, so each resume picks up the current link
		// URL.
		adImage.setOnClickListener(v -> onAdClicked(adURL, v));
	}
	
	/**
	 * Get drawable for ad
	 * 
	 * @param forSize
	 * @return ad
	 */
	private Drawable createAdDrawable(ImageLoader.Size forSize)
	{
		Context context = Controller.getContext();
		
		Resources res = context.getResources();

		// This local is separate from the field of the same name and exists only while the
		// drawable is chosen.
		Bitmap adBitmap = null;

		// Check the screen orientation
		if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// Try to load the landscape ad
			adBitmap = InterstitialConfig.getLandscapeImage(forSize.getWidth(), forSize.getHeight());
		}

		// Try to use the portrait ad
		if (adBitmap == null)
		{
			// Reached in portrait, or in landscape when no landscape image exists for the
			// requested size.
			adBitmap = InterstitialConfig.getPortraitImage(forSize.getWidth(), forSize.getHeight());
		}

		// Use the backup ad
		if (adBitmap == null)
		{
			// Used only when neither orientation yields a bitmap.
			return DrawableLoader.load(context,InterstitialConfig.getFallbackImage());
		}

		return new BitmapDrawable(res, adBitmap);
	}

	/**
	 * Log an image error
	 * 
	 * @param error
	 * @throws Exception
	 */
	private static void logError(Throwable error) throws Exception
	{
		Logger.log("InterstitialDialogFragment", error.getMessage());
	}

	/**
	 * Called when the ad is clicked
	 */
	private void onAdClicked(String target, View view)
	{
		// Open external link
		if (UiThread.isExternalUrl(target))
		{
			UiThread.openUrl(getActivity(), target);

			// Log the access
			Analytics.getInstance()
					.track(AnalyticsEvent.INTERSTITIAL_CLICK);
		}

		adRequest.execute(new InterstitialClickEvent(target), click -> asClick(click));
		
	}
	
	/**
	 * Called when cancel is clicked
	 */
	private void onSkipClicked(View view)
	{
		// Without an attached listener, skipping leaves the dialog on screen.
		InterstitialDismissListener listener = callbackRef.get();
		// Check for cancel
		if (listener != null)
		{
			listener.dismiss();
		}
	}

	/**
	 * Called to request the ad
	 */
	private void requestAdImage()
	{
		// Request an image the size of the ad image view
		int requestWidth = adImage.getWidth();
		// Before layout, the view reports a width and height of 0.
		int requestHeight = adImage.getHeight();

		// Fall back to the screen size when not laid out yet
		if (requestWidth == 0 || requestHeight == 0)
		{
			// If either side is 0, the screen size is used instead. For example, an unmeasured
			// view on a 1080 by 1920 screen requests 1080 by 1920.
			requestWidth = ImageLoader.getScreenWidth(Controller.getContext());
			requestHeight = ImageLoader.getScreenHeight(Controller.getContext());
		}

		ImageLoader.Size forSize = new ImageLoader.Size(requestWidth, requestHeight);
		
		// createAdDrawable runs on an IO scheduler and showAdImage runs on the main thread. If map
		// returns null, RxJava 2 routes an error to logError instead of calling showAdImage, and
		// the dialog stays hidden.
		disposables.add(Observable.just(forSize)
                .map(f -> createAdDrawable(f))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
		        .subscribe(drawable -> showAdImage(drawable), t -> logError(t)));

		
	}

	/**
	 * Shows the ad image
	 * 
	 * @param drawable
	 */
	private void showAdImage(Drawable drawable)
	{
		if (adImage != null && drawable != null)
		{
			adImage.setImageDrawable(drawable);
			// The container stays hidden from onViewCreated until an image is actually set, so the
			// user never sees an empty frame or a lone skip button.
			skipContainer.setVisibility(View.VISIBLE);

			// The show event is reported only after the image is in place, so a failed load is
			// never counted as a view.
			adRequest.execute(new InterstitialShowEvent(), show -> asShow(show));
		}
		else
		{
			// Views already gone or no drawable means nothing can be shown, so the host is asked
			// to dismiss.
			InterstitialDismissListener listener = callbackRef.get();
			if (listener != null)
			{
				listener.dismiss();
			}
		}
	}
	
	private static InterstitialClickEvent asClick(InterstitialClickEvent click) {
		return click;
	}

	private static InterstitialShowEvent asShow(InterstitialShowEvent show) {
		return show;
	}

	/**
	 * Setup the skip button
	 */
	private void setupSkipButton()
	{
		// When disabled, the button keeps whatever visibility the layout gives it and gets no
		// click listener.
		if (AppConfig.isInterstitialSkipButtonEnabled())
		{
			Context context = requireContext().getApplicationContext();

			skipButton.setBackgroundColor(ResourceUtils.getColor(context,
					ColorRes.interstitial_skip_background));

			skipButton.setText(Strings.getSkipLabel());
							
			skipButton.setTextSize(ResourceUtils.getTextSize(
					"interstitial_skip_textSize",
					DimenRes.interstitial_skip_text_size));
			
			// A null typeface with a style integer keeps the default font family and applies only
			// the configured style.
			skipButton.setTypeface(null,
					ResourceUtils.getInteger(
							"interstitial_skip_textStyle",
							IntegerRes.interstitial_skip_text_style));

			skipButton.setTextColor(ResourceUtils.getColor(context,
					ColorRes.interstitial_skip_text));

			ViewGroup.LayoutParams params = skipButton.getLayoutParams();
			if (params instanceof RelativeLayout.LayoutParams)
			{
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
				// The configured integer is used as a RelativeLayout verb, so it only works when
				// the button's parent is a RelativeLayout.
				layoutParams.addRule(
						ResourceUtils.getInteger("interstitial_skip_textAlign",
								IntegerRes.interstitial_skip_text_align));
			}

			skipButton.setOnClickListener(v -> onSkipClicked(v));

			skipButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// setStyle must run before the dialog is created, which is why it is called in onCreate.
		setStyle(STYLE_NO_TITLE, StyleRes.interstitial_dialog);

		// adRequest must be set here, because both showAdImage and onAdClicked use it after
		// onResume.
		adRequest = ServiceLocator.getInstance().getComponent(AnalyticsComponent.class).getTrackUseCase();		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{	
		return inflater.inflate(LayoutRes.interstitial_dialog, container, false);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		if (adImage != null)
		{
			// Clean up the bitmap
			adImage.setImageBitmap(null);
		}

		// The bitmap is recycled only if it is still valid, and the field is cleared only in that
		// case.
		if (adBitmap != null)
		{
			if (!adBitmap.isRecycled())
			{
				adBitmap.recycle();
				adBitmap = null;
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Clearing, rather than disposing, keeps the container usable, so the load started by the
		// next onResume can still be added.
		disposables.clear();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Load the ad
		loadAd();
	}

	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		skipContainer = (RelativeLayout) view.findViewById(ResourceIds.interstitial_container);
		adImage = (ImageView) skipContainer.findViewById(ResourceIds.interstitial_image);
		skipButton = (TextView) skipContainer.findViewById(ResourceIds.interstitial_skip);

		// Hidden until the ad is shown
		skipContainer.setVisibility(View.GONE);

		// Draw behind the system bars
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			Dialog dialog = getDialog();
			if (dialog != null) {
				Window window = dialog.getWindow();
				if (window != null) {
					// On Android R and later, the window is told not to fit system windows, so
					// content can draw under the bars.
					window.setDecorFitsSystemWindows(false);
				}
			}
		} else {
			// Older versions get the same full-screen layout through the deprecated system UI
			// flags on the container.
			skipContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
	}



}
