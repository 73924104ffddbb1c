/*
 * Builds, positions, shows, hides and tears down image and timer overlays drawn over an ad player,
 * either as free-floating zone overlays in a container laid over the parent or as slots in a
 * control bar. setup() turns the ad's image and timer descriptions into Overlay entries in one
 * insertion-ordered map, creates the container and control bar, then creates one view per overlay.
 * Images not yet cached are requested from the shared image loader, and handleMessage() completes
 * them later by setting the bitmap, laying them out and showing them once the timeline has
 * started. Size, orientation and visibility changes re-run the layout methods over the same map,
 * and reset() removes every view and clears all of that state so setup() can run again.
 */
package com.calrefen.android.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrefen.android.sdk.YuMeAssetType;
import com.calrefen.android.sdk.YuMeControlBarInfo;
import com.calrefen.android.sdk.YuMeException;
import com.calrefen.android.sdk.YuMeImageInfo;
import com.calrefen.android.sdk.YuMeImageRegion;
import com.calrefen.android.sdk.YuMeOverlayType;
import com.calrefen.android.sdk.YuMeTimerInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PlayerOverlays {

    /**
     * Static, so one flag is shared by every instance; it is cleared when the calendar dialog
     * cannot be shown because no activity is available.
     */
    static boolean calendarDialogOpen = false;

    /**
     * Vertical offset read from PlayerControls in setup() and subtracted when the extra view's top
     * margin is worked out.
     */
    private Logger logger = Logger.getInstance();

    private FrameLayout parentLayout;
    private RelativeLayout containerLayout;

    private int topOffset = 0;

    private AdSession adData;
    private PlayerControls host;

    private DeviceType deviceType;

    /**
     * Keyed by image id and timer id, so a timer whose id equals an image id replaces that image's
     * entry. LinkedHashMap keeps image overlays before timer overlays in every loop. Stays null
     * when the ad has no usable overlay.
     */
    private volatile Map<Integer, Overlay> overlays;

    private DialogHolder calendarDialog = null;

    /**
     * Set in setup() while overlays are collected; the layout methods and ensureTimerLayout()
     * branch on them.
     */
    private boolean hasZoneOverlays = false;
    private boolean hasControlBarOverlays = false;
    /**
     * Highest positionInRegion among control bar images in the BOTTOM_LEFT region.
     */
    private int controlBarMaxPosition = 0;

    /**
     * Shared holder for the extra views of control bar overlays, created once in showOverlays()
     * and attached to the control bar's parent only while it holds views.
     */
    private RelativeLayout extraLayout;
    private RelativeLayout timerLayout;

    /**
     * Set once a zone timer has been placed, so later zone layouts skip the timer; cleared by
     * refreshOverlays() so the timer is placed again after a resize.
     */
    private boolean timerShown;

    private String timerText = "";
    private int timerTextColor = Color.WHITE;
    private TextView timerView;

    /**
     * Scratch list, refilled with slots 1 to 3 on every findSlotIndex() call.
     */
    private ArrayList<Integer> slotPositions = null;

    private int parentWidth = 0;
    private int parentHeight = 0;

    ControlBarView controlBar = null;
    private YuMeControlBarInfo controlBarInfo = null;

    /**
     * Timer text sizes derive from these: phone 60/4 = 15, tablet or television 88/4 - 5 = 17.
     */
    private int phoneTimerSize = 60;
    private int tabletTimerSize = 88;

    /**
     * Decoded once from the packaged resources and reused by every later overlay without a URL.
     */
    private Bitmap moreInfoBitmap = null;
    private Bitmap timerBitmap = null;

    /**
     * One listener instance is shared by every clickable overlay view.
     */
    private View.OnTouchListener touchListener = new TouchListener();

    /**
     * Only stores its arguments; no view is built until setup() runs.
     */
    public PlayerOverlays(AdSession adData, PlayerControls host,
            FrameLayout parentLayout) {
        this.adData = adData;
        this.host = host;
        this.parentLayout = parentLayout;
    }

    /**
     * Maps a slot number of 1 to 3 to its 1-based position counted from the edge the alignment
     * starts from. Left alignments keep the order 1, 2, 3, so slot 2 gives 2; right alignments
     * reverse it to 3, 2, 1, so slot 3 gives 1 and slot 1 gives 3. Any other slot number gives -1,
     * and the caller then leaves the margins unchanged.
     */
    private int findSlotIndex(int slotNum, Alignment alignment) {
        if (slotPositions == null) {
            slotPositions = new ArrayList<Integer>();
            if (slotPositions == null)
                return -1;
        } else
            slotPositions.clear();

        // The list always holds exactly these three slots, so the control bar offers three
        // positions per side.
        slotPositions.add(0, 1);
        slotPositions.add(1, 2);
        slotPositions.add(2, 3);

        if (alignment == Alignment.TOP_LEFT
                || alignment == Alignment.BOTTOM_LEFT) {
            Collections.sort(slotPositions);
        } else if (alignment == Alignment.TOP_RIGHT
                || alignment == Alignment.BOTTOM_RIGHT) {
            Collections.sort(slotPositions, Collections.reverseOrder());
        }

        int size = slotPositions.size();
        for (int i = 0; i < size; i++) {
            int slot = slotPositions.get(i);
            if (slot == slotNum)
                return (i+1);
        }

        return -1;
    }

    /**
     * The view id was set from the overlay id in createOverlayView(), so the id reported to the
     * player interface names the clicked overlay. The ClickTask thread starts even when the report
     * throws.
     */
    static void onViewClicked(View v) {
        int overlayId = v.getId();

        try {
            YuMePlayerInterfaceImpl.sdkPlayerInterface
                .YuMeSDKPlayer_ClickEventOccured(overlayId);
        } catch (YuMeException e) {
            e.printStackTrace();
        }
        new Thread(new ClickTask()).start();
    }

    /**
     * Returns a view for the overlay, or null when it has no data or building it throws. An image
     * not yet cached is requested from the loader and returns with no bitmap; the overlay stays
     * unloaded until handleMessage() gets the download. A local or cached image is decoded at
     * once, and the overlay is marked loaded with the bitmap's size. With isExtra set, no download
     * is started, because handleMessage() copies the main view's downloaded bitmap into the extra
     * view.
     */
    private ImageView createOverlayView(Overlay overlay, boolean isExtra) {
        ImageView overlayView = null;
        OverlayData overlayData = overlay.getData();

        if (overlayData == null)
            return null;

        try {
            Bitmap bitmap = null;
            String url = overlayData.url;
            String mimeType = overlayData.mimeType;

            ImageView view;
            // A GIF needs a GifView so setGifSource() can later cast it and start its animation
            // thread.
            if (mimeType != null && mimeType.equals("image/gif"))
                view = new GifView(PlayerControls.getContext());
            else
                view = new ImageView(PlayerControls.getContext());

            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setId(overlayData.id);

            if (overlayData.clickable)
                view.setOnTouchListener(touchListener);

            if (url != null && !UrlUtils.isCached(url)) {
                /* Download Overlay image. */
                if (!isExtra) {
                    // The overlay set is passed as the receiver; the result arrives in
                    // handleMessage() as message 1 for a failure or 2 for a download.
                    PlayerControls.imageLoader.load(url, this);
                }
            } else {
                /* Get asset from cache. */
                if (url == null) {
                    /* Local asset. */
                    if (overlayData.isTimer) {
                        if (timerBitmap == null) {
                            logger.debug("Getting Timer Image Data from "
                                    + "Local Asset.");
                            timerBitmap =
                                BitmapFactory.decodeStream(
                                        this.getClass().
                                    getResourceAsStream("timer.png"));
                        }
                        bitmap = timerBitmap;
                    } else {
                        if (moreInfoBitmap == null) {
                            logger.debug("Getting MoreInfo Image Data from "
                                    + "Local Asset.");
                            moreInfoBitmap =
                                BitmapFactory.decodeStream(
                                        this.getClass().
                                    getResourceAsStream(
                                        "more_info.png"));
                        }
                        bitmap = moreInfoBitmap;
                    }
                } else {
                    /* Url. */
                    String filename = UrlUtils.getFilePath(url);
                    // A cached URL is read from the local file that UrlUtils maps it to.
                    bitmap = BitmapFactory.decodeFile(filename);
                }

                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();

                    overlay.setLoaded(true);
                    overlay.setDisplayed(false);
                    overlay.setWidth(width);
                    overlay.setHeight(height);
                    // Marks the image as coming from the cache, so setGifSource() reads the GIF
                    // from that file rather than from downloaded bytes.
                    overlay.cached = true;
                }
            }
            overlayView = view;
        } catch (Exception e) {
            String warning = (!isExtra ? "Exception creating ImageView." :
                "Exception creating Extra Overlay ImageView.");
            logger.warn(warning);
            e.printStackTrace();
        }

        return overlayView;
    }

    /**
     * Places a control bar overlay in its slot by setting only the left margin, from the slot
     * position and the bar width. It works only once control bar overlays were collected and the
     * bar exists, and it uses the size given in the overlay data, not the bitmap's size.
     */
    private void layoutControlBarOverlay(Overlay overlay) {
        if (overlay == null)
            return;

        OverlayData overlayData = overlay.getData();
        if (overlayData == null)
            return;

        if (hasControlBarOverlays && controlBar != null
                && overlayData.kind == OverlayKind.CONTROLBAR_OVERLAY) {
            ImageView overlayView = overlay.getView();
            if (overlayView == null)
                return;

            // Right-aligned slots are measured back from this width.
            int barWidth = controlBar.rootLayout.getLayoutParams().width;

            int width = overlayData.width;
            int height = overlayData.height;

            RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams)overlayView.getLayoutParams();
            if (params == null)
                params = new RelativeLayout.LayoutParams(width, height);

            if (params != null) {
                int leftMargin = 0;

                // Left-aligned slots count from the left edge: margin = (position - 1) * width +
                // spacing * position. With width 40 and spacing 10, slot 2 gets 40 + 20 = 60.
                if (overlayData.alignment == Alignment.TOP_LEFT) {
                    int newSlotPosition = findSlotIndex(overlayData.slotIndex,
                            overlayData.alignment);
                    if (newSlotPosition != -1) {
                        params.addRule(RelativeLayout.ALIGN_LEFT, -1);
                        leftMargin =
                            ((newSlotPosition-1)*width)
                            + (controlBar.buttonSpacing*newSlotPosition);
                        params.setMargins(leftMargin, 0, 0, 0);
                    }
                } else if (overlayData.alignment == Alignment.TOP_RIGHT) {
                    int newSlotPosition = findSlotIndex(overlayData.slotIndex,
                            overlayData.alignment);
                    if (newSlotPosition != -1) {
                        params.addRule(RelativeLayout.ALIGN_RIGHT, -1);
                        leftMargin = (barWidth
                                - (newSlotPosition
                                * (controlBar.buttonSpacing+width)));
                        params.setMargins(leftMargin, 0, 0, 0);
                    }
                } else if (overlayData.alignment == Alignment.BOTTOM_LEFT) {
                    int newSlotPosition = findSlotIndex(overlayData.slotIndex,
                            overlayData.alignment);
                    if (newSlotPosition != -1) {
                        params.addRule(RelativeLayout.ALIGN_LEFT, -1);
                        leftMargin =
                            ((newSlotPosition-1)*width)
                            + (controlBar.buttonSpacing*newSlotPosition);
                        params.setMargins(leftMargin, 0, 0, 0);

                        // The timer text is centred over a bottom-left slot. timerShown is not set
                        // on this path, so each later layout of the overlay places the timer
                        // again.
                        if (overlayData.isTimer && !timerShown) {
                            ensureTimerLayout();
                            ensureTimerView(true);
                            setTimerPosition(leftMargin, 0, width, height,
                                    overlayData.kind);
                        }
                    }
                } else if (overlayData.alignment == Alignment.BOTTOM_RIGHT) {
                    int newSlotPosition = findSlotIndex(
                            overlayData.slotIndex, overlayData.alignment);
                    if (newSlotPosition != -1) {
                        params.addRule(
                            RelativeLayout.ALIGN_RIGHT, -1);
                        leftMargin = (barWidth -
                            (newSlotPosition *
                             (controlBar.buttonSpacing+width)));
                        params.setMargins(leftMargin, 0, 0, 0);
                    }
                }

                overlayView.setLayoutParams(params);
            }
        }
    }

    /**
     * Sizes and places a zone overlay inside the video area. Percentages from the metadata are
     * taken of the video size, and the bitmap size given by the caller is used only when either
     * percentage size works out to zero or less. Offsets below zero become zero, and an overlay
     * running past the right or bottom edge is first moved back and, when that would push it past
     * zero, shrunk instead. The video's own offset is then added to give the margins inside the
     * container.
     */
    private void layoutZoneOverlay(Overlay overlay, int bmWidth, int bmHeight) {
        if (overlay == null)
            return;

        OverlayData overlayData = overlay.getData();
        if (overlayData == null)
            return;

        if (hasZoneOverlays && overlayData.kind == OverlayKind.ZONE_OVERLAY) {
            if (overlay.getView() == null)
                return;

            int videoWidth = adData.videoWidth;
            int videoHeight = adData.videoHeight;

            // Only a video size of 0 by 0 stops here; a single zero side still goes on, and that
            // side's percentage size and offset come out as zero.
            if (videoWidth == 0 && videoHeight == 0)
                return;

            // With a 640x360 video and 25% by 20%, the overlay is 160x72; an X offset of 90% gives
            // 576.
            int width =
                (videoWidth*overlayData.widthPercent)/100;
            int height =
                (videoHeight*overlayData.heightPercent)/100;
            int offsetX =
                (videoWidth*overlayData.offsetXPercent)/100;
            int offsetY =
                (videoHeight*overlayData.offsetYPercent)/100;

            if (width > 0 && height > 0) {
                /* Overlay Width/Height specified in Metadata. */
                bmWidth = width;
                bmHeight = height;
            } else {
                // Image and HTML ads are drawn scaled by scaleRatio, so the bitmap size is scaled
                // to match; video ads keep the bitmap's own size.
                if (adData.adInfo.eBaseAssetType != YuMeAssetType.VIDEO) {
                    /* No Width/Height specified in Metadata for IMAGE/HTML
                       Ads. Scale image accordingly. */
                    bmWidth = (int)(bmWidth * adData.scaleRatio);
                    bmHeight = (int)(bmHeight * adData.scaleRatio);
                }
            }

            OverlayData data = overlay.getData();
            if (data == null)
                return;

            ImageView imgView=overlay.getView();
            if (imgView == null)
                return;

            int playerWidth=adData.videoWidth;
            int playerHeight=adData.videoHeight;

            if (( offsetX == 0 ) || ( offsetX < 0 ))
            {
                offsetX = 0;
            }

            // Continuing the 640 example: 576 + 160 = 736 overflows by 96, and 576 - 96 = 480 is
            // not negative, so the overlay moves to 480. At offset 100 with width 700, the
            // overflow of 160 would make the offset negative, so the width shrinks to 540 instead.
            if( (offsetX + bmWidth) > playerWidth )
            {
                int extraWidth = (offsetX + bmWidth) - playerWidth;

                // if we can bring the position by using the extra width then do that
                if( (offsetX - extraWidth) >= 0  )
                {
                    offsetX -= extraWidth;
                }
                else
                {
                    bmWidth -= extraWidth;
                }
            }

            if (( offsetY == 0 ) || ( offsetY < 0 ))
            {
                offsetY = 0;
            }

            if( (offsetY + bmHeight) > playerHeight )
            {
                int extraHeight = (offsetY + bmHeight)- playerHeight;
                // if we can bring the position by using the extra height then do that
                if( (offsetY - extraHeight) >= 0  )
                {
                    offsetY -= extraHeight;
                }
                else
                {
                    bmHeight -= extraHeight;
                }
            }

            int leftMargin = offsetX + adData.offsetX;
            int topMargin = offsetY + adData.offsetY;

            RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams)imgView.getLayoutParams();

            if (params == null)
                params = new RelativeLayout.LayoutParams(bmWidth, bmHeight);
            else {
                params.width = bmWidth;
                params.height = bmHeight;
            }

            if (params != null) {
                params.setMargins(leftMargin, topMargin, 0, 0);
                imgView.setLayoutParams(params);
            }

            // A zone timer is drawn only for image content: the overlay gets a white background
            // and black text centred on it, and timerShown stops later layouts from placing it
            // again.
            if (data.isTimer && host.contentType == ContentType.IMAGE
                    && !timerShown) {
                ensureTimerLayout();
                ensureTimerView(false);
                imgView.setBackgroundColor(Color.WHITE);

                if (timerView == null)
                    return;

                timerView.setTextColor(Color.BLACK);
                setTimerPosition(leftMargin, topMargin, bmWidth, bmHeight,
                        data.kind);
                timerShown = true;
            }
        }
    }

    /**
     * Copies the main view's margins to the extra view, then moves it to the bottom of the player:
     * the current orientation's height minus topOffset and one button size. A portrait height of
     * 800, topOffset 50 and button size 60 give a top margin of 690. Any other orientation string
     * keeps the main view's top margin.
     */
    private void positionExtraView(Overlay overlay) {
        ImageView mainOverlay = overlay.getView();
        ImageView extraOverlay = overlay.getExtraView();

        if (mainOverlay == null || extraOverlay == null)
            return;

        int landscapeHeight = host.getLandscapeHeight();
        int portraitHeight = host.getPortraitHeight();

        RelativeLayout.LayoutParams tmpLayoutParams =
            (RelativeLayout.LayoutParams)mainOverlay.getLayoutParams();

        if (tmpLayoutParams != null) {
            // A new params object is built, so the two views never share one LayoutParams
            // instance.
            RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        (ViewGroup.MarginLayoutParams)tmpLayoutParams);
            String orientation = host.getOrientation();
            if (orientation != null) {
                if (orientation.equals("PORTRAIT")) {
                    params.topMargin = (portraitHeight-topOffset-
                            controlBar.buttonSize);
                } else if (orientation.equals("LANDSCAPE")) {
                    params.topMargin = (landscapeHeight-topOffset-
                            controlBar.buttonSize);
                }
            }
            extraOverlay.setLayoutParams(params);
        }
    }

    /**
     * Feeds the GIF bytes to a decoder and starts the view's animation thread. Bytes come from the
     * cache file when the image was cached, or else from the bytes kept by handleMessage(). A view
     * whose thread already exists is left alone, so showing the overlay again does not decode it a
     * second time.
     */
    private static void setGifSource(Overlay overlay, boolean isExtra) {
        InputStream gifInputStream = null;
        if (overlay.cached) {
            String filename = UrlUtils.getFilePath(overlay.getData().url);
            File gifFile = new File(filename);
            try {
                gifInputStream = new FileInputStream(gifFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            gifInputStream = new ByteArrayInputStream(overlay.imageData);
        }

        GifView gifView = (GifView)(!isExtra ? overlay.getView() :
            overlay.getExtraView());
        if (gifView.animThread == null) {
            try {
                gifView.decoder = new GifDecoder();
                gifView.decoder.decode(gifInputStream);
                gifView.running = true;
                gifView.animThread = new Thread(new GifAnimator(gifView));
                gifView.animThread.start();
            } catch(Exception e) {}
        }
    }

    private Overlay getOverlay(int overlayId) {
        Overlay overlay = null;
        if (overlays != null)
            overlay = overlays.get(overlayId);

        return overlay;
    }

    /**
     * Adds a loaded overlay's views to the screen and marks it displayed. Unloaded or already
     * showing overlays are skipped, so repeated calls from showOverlay(), showNowOverlays() and
     * handleMessage() add each view once.
     */
    private void displayOverlay(Overlay overlay) {
        if (!overlay.isLoaded())
            return;

        OverlayData data = overlay.getData();
        if (data == null)
            return;

        if (overlay.isShowing())
            return;

        if (data.kind == OverlayKind.ZONE_OVERLAY) {
            ImageView view = overlay.getView();
            if (view != null) {
                logger.debug("Displaying Overlay: "
                        + UrlUtils.displayName(data.url)
                        + ", Id: " + data.id);
                // Zone views are inserted at their own viewIndex inside the container, which
                // addZoneViews() filled with one placeholder per zone overlay.
                containerLayout.addView(view, overlay.getData().viewIndex);

                // Unless the configuration asks to keep the existing order, the container is
                // raised above the parent's other children.
                if (!PlayerControls.config.keepOrder)
                    parentLayout.bringChildToFront(containerLayout);
            }
        } else if (data.kind == OverlayKind.CONTROLBAR_OVERLAY) {
            String mimeType = data.mimeType;
            if (controlBar != null) {
                if (mimeType != null && mimeType.equals("image/gif"))
                    setGifSource(overlay, false);
                controlBar.addOverlay(overlay);

                ImageView extraView = overlay.getExtraView();
                if (extraView != null && extraLayout != null) {
                    logger.debug("Displaying Extra Overlay: "
                            + UrlUtils.displayName(data.url) + ", Id: "
                            + data.id);

                    if (mimeType != null && mimeType.equals("image/gif"))
                        setGifSource(overlay, true);
                    extraLayout.addView(extraView);

                    // extraLayout is attached to the control bar's parent by the first extra view
                    // displayed. hideOverlay, once it holds none, and reset detach it again.
                    FrameLayout controlBarParentView = controlBar.parentLayout;
                    if (controlBarParentView != null && extraLayout.getParent() == null)
                        controlBarParentView.addView(extraLayout);
                }
            }
        }
        overlay.setDisplayed(true);
    }

    /**
     * Casts without checking the type, so it must only be called for GIF overlays; both callers
     * first check the MIME type.
     */
    private static void stopGif(Overlay overlay) {
        ImageView view = overlay.getView();
        if (view != null) {
            GifView gifView = (GifView)view;
            gifView.stop();
        }

        view = overlay.getExtraView();
        if (view != null) {
            GifView gifView = (GifView)view;
            gifView.stop();
        }
    }

    /**
     * Creates the timer text view once and adds it to timerLayout, so ensureTimerLayout() must run
     * first. Text is white for zone timers and timerTextColor for control bar timers. A device
     * type other than phone, tablet or television keeps the default text size.
     */
    private void ensureTimerView(boolean isControlBar) {
        if (timerView == null) {
            timerView = new TextView(PlayerControls.getContext());
            if (timerView != null) {
                timerView.setText(timerText);
                timerView.setTextColor((!isControlBar ?
                            Color.WHITE : timerTextColor));
                if (deviceType == DeviceType.TELEVISION
                        || deviceType == DeviceType.TABLET) {
                    int textSize = (tabletTimerSize/4)-5;
                    timerView.setTextSize(textSize);
                } else if (deviceType == DeviceType.PHONE) {
                    int textSize = phoneTimerSize/4;
                    timerView.setTextSize(textSize);
                }
                timerView.setTypeface(null, Typeface.BOLD);
                timerLayout.addView(timerView);
            }
        }
    }

    /**
     * Puts the timer text roughly at the centre of the given rectangle by moving its top-left
     * corner 15 left and up from the centre. A slot at 60 that is 40 wide gives x = 60 + 20 - 15 =
     * 65. Negative results are raised to 0. Control bar timers keep a top margin of 0 because the
     * timer layout is centred vertically in the bar.
     */
    private void setTimerPosition(int left, int top, int width,
                    int height, OverlayKind kind) {
        if (timerView == null)
            return;

        RelativeLayout.LayoutParams params =
            (RelativeLayout.LayoutParams)timerView.getLayoutParams();
        // Layout params made the first time stay in use, so the size picked for the first kind is
        // kept for later calls.
        if (params == null) {
            if (kind == OverlayKind.ZONE_OVERLAY) {
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else if (kind == OverlayKind.CONTROLBAR_OVERLAY) {
                params =
                    new RelativeLayout.LayoutParams(controlBar.buttonSize,
                            controlBar.buttonSize);
            }
        }

        if (params != null) {
            int margin = 15;
            int xAligned = left + (width/2-margin);
            int yAligned = top + (height/2-margin);

            if (yAligned < 0)
                yAligned = 0;

            if (xAligned < 0)
                xAligned = 0;

            if (kind == OverlayKind.ZONE_OVERLAY) {
                params.setMargins(xAligned, yAligned, 0, 0);
            } else if (kind == OverlayKind.CONTROLBAR_OVERLAY) {
                params.setMargins(xAligned, 0, 0, 0);
            }
            timerView.setGravity(Gravity.CENTER_VERTICAL);
            timerView.setLayoutParams(params);
        }
    }

    /**
     * Adds an Overlay for each control bar or zone timer described by the ad, keyed by timer id in
     * the same map as the images. Zone timers are skipped with a warning while the player size is
     * not positive, and timers of any other type are ignored.
     */
    private void loadTimerOverlays() {
        List<YuMeTimerInfo> timersList = null;
        if (adData.adInfo != null)
            timersList = adData.adInfo.timersList;

        if (timersList != null) {
            int size = timersList.size();
            Overlay overlay = null;
            for (int i = 0; i < size; i++) {
                YuMeTimerInfo timerInfo = timersList.get(i);
                if (timerInfo != null) {
                    overlay = null;
                    if (timerInfo.eType ==
                            YuMeOverlayType.CONTROL_BAR_OVERLAY) {
                        overlay = new Overlay();
                        overlay.setInfo(timerInfo,
                                OverlayKind.CONTROLBAR_OVERLAY);
                        overlay.visible = timerInfo.bIsVisibleAtStart;
                    } else if (timerInfo.eType ==
                            YuMeOverlayType.ZONE_OVERLAY) {
                        if (parentWidth <= 0 || parentHeight <= 0) {
                            logger.warn("Zone Overlay (Timer): '"
                                    +  UrlUtils.displayName(
                                        timerInfo.backgroundImgURL)
                                + "' cannot be displayed due to invalid "
                                + "Player size.");
                            continue;
                        }
                        overlay = new Overlay();
                        overlay.setInfo(timerInfo, OverlayKind.ZONE_OVERLAY);
                        overlay.visible = timerInfo.bIsVisibleAtStart;
                    }

                    if (overlay != null) {
                        if (overlays == null)
                            overlays = new LinkedHashMap<Integer, Overlay>();
                        overlays.put(timerInfo.timerID, overlay);
                    }
                }
            }
        }
    }
   
    /**
     * Gives extraLayout the control bar root's width and height. FrameLayout params are used
     * because extraLayout is attached to the control bar's FrameLayout parent.
     */
    private void updateExtraLayoutSize() {
        if (extraLayout == null)
            return;

        RelativeLayout controlBarLayout = controlBar.rootLayout;
        if (controlBarLayout == null)
            return;

        FrameLayout.LayoutParams params =
            (FrameLayout.LayoutParams)extraLayout.getLayoutParams();
        if (params == null)
            params = new FrameLayout.LayoutParams(
                    controlBarLayout.getLayoutParams().width,
                    controlBarLayout.getLayoutParams().height);
        else {
            params.width = controlBarLayout.getLayoutParams().width;
            params.height = controlBarLayout.getLayoutParams().height;
        }

        extraLayout.setLayoutParams(params);
    }

    /**
     * Stretches the zone container to the parent size read last, then lets the control bar lay
     * itself out again.
     */
    private void updateLayoutSize() {
        if (containerLayout != null) {
            ViewGroup.LayoutParams params = containerLayout.getLayoutParams();
            if (params != null) {
                params.width = parentWidth;
                params.height = parentHeight;
            } else
                params = new ViewGroup.LayoutParams(parentWidth, parentHeight);

            containerLayout.setLayoutParams(params);
        }

        if (controlBar != null)
            controlBar.updateLayout();
    }

    /**
     * Creates the full-size timer layout once. With control bar overlays it goes into the bar and
     * is centred vertically; otherwise it is added straight to the parent and raised above the
     * other children.
     */
    private void ensureTimerLayout() {
        if (timerLayout == null) {
            timerLayout = new RelativeLayout(PlayerControls.getContext());
            if (timerLayout != null) {
                RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                timerLayout.setLayoutParams(params);

                if (hasControlBarOverlays) {
                    timerLayout.setGravity(Gravity.CENTER_VERTICAL);
                    controlBar.addTimerLayout(timerLayout);
                } else {
                    parentLayout.addView(timerLayout);
                    parentLayout.bringChildToFront(timerLayout);
                }
            }
        }
    }

    /**
     * Adds one empty ImageView per zone overlay to the container before any overlay is displayed,
     * so displayOverlay() has existing children when it inserts a real view at its viewIndex.
     */
    private void addZoneViews() {
        if (containerLayout != null && overlays != null) {
            for (Map.Entry<Integer, Overlay> entry : overlays.entrySet()) {
                Overlay overlay = entry.getValue();
                if (overlay != null) {
                    if (overlay.getData().kind == OverlayKind.ZONE_OVERLAY)
                        containerLayout.addView(new ImageView(PlayerControls
                                    .getContext()));
                }
            }
        }
    }

    /**
     * Creates the view for every overlay in map order. Overlays already loaded from the packaged
     * assets or the cache are laid out now; the others are laid out by handleMessage() when their
     * download arrives. Overlays with extra data also get an extra view, and extraLayout is
     * created the first time one appears while a control bar exists.
     */
    private void showOverlays() {
        if (overlays != null) {
            Overlay overlay = null;
            for (Map.Entry<Integer, Overlay> entry : overlays.entrySet()) {
                overlay = entry.getValue();
                if (overlay != null) {
                    OverlayData data = overlay.getData();

                    ImageView overlayView = createOverlayView(overlay, false);
                    if (overlayView == null || overlay == null)
                        continue;

                    overlay.setView(overlayView);
                    if (overlay.isLoaded()) {
                        if (data.kind == OverlayKind.ZONE_OVERLAY)
                            layoutZoneOverlay(overlay, overlay.getWidth(),
                                        overlay.getHeight());
                        else if (data.kind == OverlayKind.CONTROLBAR_OVERLAY)
                            layoutControlBarOverlay(overlay);
                    }

                    if (data.hasExtra) {
                        overlay.setExtraView(
                                createOverlayView(overlay, true));
                        positionExtraView(overlay);
                        if (controlBar != null && extraLayout == null) {
                            extraLayout =
                                new RelativeLayout(PlayerControls.getContext());
                            if (extraLayout != null) {
                                updateExtraLayoutSize();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run before anything is displayed: it reads the ad's control bar info and the host's
     * device type, offset and size, then collects overlays, builds the zone container and control
     * bar and creates the views. Control bar images are skipped when the ad has no control bar
     * info, and zone images while the parent size is not positive. When no overlay qualifies, the
     * map stays null and the later steps find nothing to show.
     */
    public final void setup() {
        if (parentLayout == null)
            return;

        controlBarInfo = (adData.adInfo != null
                ? adData.adInfo.controlBarInfo : null);

        deviceType = host.getDeviceType();

        topOffset = PlayerControls.getTopOffset();
        parentWidth = host.getParentWidth();
        parentHeight = host.getParentHeight();

        List<YuMeImageInfo> imagesList = adData.getImagesList();
        if (imagesList != null) {
            /* Collect Overlay objects. */
            boolean canWorkOnControlBar = (controlBarInfo != null);
            int size = imagesList.size();
            Overlay overlay = null;
            for (int i = 0; i < size; i++) {
                YuMeImageInfo imageInfo = imagesList.get(i);
                if (imageInfo != null) {
                    overlay = null;
                    if (imageInfo.eType == YuMeOverlayType.CONTROL_BAR_OVERLAY) {
                        if (canWorkOnControlBar) {
                            overlay = new Overlay();
                            overlay.setInfo(imageInfo,
                                    OverlayKind.CONTROLBAR_OVERLAY);
                            overlay.visible = imageInfo.bIsVisibleAtStart;
                            hasControlBarOverlays = true;

                            if (imageInfo.eRegion == YuMeImageRegion.BOTTOM_LEFT)
                            {
                                if (imageInfo.positionInRegion > controlBarMaxPosition) {
                                    controlBarMaxPosition = imageInfo.positionInRegion;
                                }
                            } else if (imageInfo.eRegion == YuMeImageRegion.TOP_LEFT) {

                            }
                        }
                    } else if (imageInfo.eType == YuMeOverlayType.ZONE_OVERLAY) {
                        if (parentWidth <= 0 || parentHeight <= 0) {
                            logger.warn("Zone Overlay: '"
                                    +  UrlUtils.displayName(imageInfo.imageURL)
                                + "' cannot be displayed due to invalid "
                                + "Parent View size.");
                            continue;
                        }

                        overlay = new Overlay();
                        overlay.setInfo(imageInfo, OverlayKind.ZONE_OVERLAY);
                        overlay.visible = imageInfo.bIsVisibleAtStart;
                        hasZoneOverlays = true;
                    }

                    if (overlay != null) {
                        if (overlays == null)
                            overlays = new LinkedHashMap<Integer, Overlay>();
                        overlays.put(imageInfo.imageID, overlay);
                    }
                }
            }
        }

        // Timers are added after the images, so map order puts every image overlay first.
        loadTimerOverlays();

        if (overlays != null && overlays.size() == 0) {
            overlays = null;
            return;
        }

        Context context = PlayerControls.getContext();
        if (context != null) {
            if (hasZoneOverlays) {
                containerLayout = new RelativeLayout(context);
                if (containerLayout == null) {
                    /* Show Overlays without resizing support. */
                    showOverlays();
                    return;
                }

                // Placeholders go in before the container is attached, so its child indexes exist
                // once displayOverlay() runs.
                addZoneViews();
                parentLayout.addView(containerLayout);
            }

            // Stays true without a control bar, so the zone container is still sized; a control
            // bar whose build() fails skips the resize.
            boolean initialized = true;
            if (hasControlBarOverlays && controlBarInfo != null) {
                controlBar = new ControlBarView(controlBarInfo);
                initialized = controlBar.build();
            }

            if (initialized)
                updateLayoutSize();
        }

        // Runs even without a context, in which case no container or control bar was created.
        showOverlays();
    }

    /**
     * Reads the new parent size and lays every overlay out again, zone overlays included. Any
     * exception is printed and dropped, so a failed relayout leaves the old positions.
     */
    public final void onSizeChanged() {
        try {
            parentWidth = host.getParentWidth();
            parentHeight = host.getParentHeight();
            updateLayoutSize();
            refreshOverlays(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Affects only zone overlays in the container; INVISIBLE keeps their layout space, and control
     * bar overlays are not touched.
     */
    public final void setVisible(boolean visible) {
        if (containerLayout != null) {
            if (visible)
                containerLayout.setVisibility(View.VISIBLE);
            else
                containerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs the layout methods again for every overlay that already has a view. Passing true skips
     * zone overlays, for callers where only the control bar changed. timerShown is cleared first
     * so a zone timer is placed again.
     */
    final void refreshOverlays(boolean keepZoneOverlays) {
        if (overlays != null) {
            timerShown = false;
            for (Map.Entry<Integer, Overlay> entry : overlays.entrySet()) {
                Overlay overlay = entry.getValue();
                if (overlay != null) {
                    ImageView overlayView = overlay.getView();
                    OverlayData data = overlay.getData();

                    if (overlayView != null) {
                        if (data.kind == OverlayKind.ZONE_OVERLAY
                                && !keepZoneOverlays)
                            layoutZoneOverlay(overlay, overlay.getWidth(),
                                    overlay.getHeight());
                        if (data.kind == OverlayKind.CONTROLBAR_OVERLAY)
                            layoutControlBarOverlay(overlay);
                        positionExtraView(overlay);
                    }
                }
            }
        }
    }

    /**
     * visible is passed to the control bar's own controls. show decides about extraLayout: when
     * true it follows whether the player controls are hidden, and when false the layout is GONE
     * and takes no space.
     */
    final void setExtraVisible(boolean visible, boolean show) {
        if (controlBar != null)
            controlBar.setControlsVisible(visible);

        if (extraLayout != null) {
            if (show) {
                boolean controlsHidden = PlayerControls.isControlsHidden();
                int visibility = (!controlsHidden ? View.VISIBLE :
                        View.INVISIBLE);
                extraLayout.setVisibility(visibility);
            } else
                extraLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The bar is shown first when it is not yet visible, then given the requested visibility.
     */
    final void setControlBarVisible(boolean setVisible) {
        if (controlBar != null) {
            if (!controlBar.visible)
                controlBar.show();
            controlBar.setBarVisible(setVisible);
        }
    }

    /**
     * Returns false while no timer view exists, that is before a timer overlay was laid out, so
     * the caller can tell whether the text was drawn.
     */
    final boolean showTimerText(String text) {
        if (timerView == null)
            return false;

        timerView.setText(text);
        timerView.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Displays each overlay whose data asks for it at once; displayOverlay() skips any not yet
     * loaded, and handleMessage() shows those after their download if they are still visible.
     */
    final void showNowOverlays() {
        if (overlays != null) {
            for (Map.Entry<Integer, Overlay> entry : overlays.entrySet()) {
                Overlay overlay = entry.getValue();
                if (overlay != null) {
                    OverlayData data = overlay.getData();
                    if (data.showNow)
                        displayOverlay(overlay);
                }
            }
        }
    }

    /**
     * Only for control bar changes: resizes the bar and extraLayout, then relays the control bar
     * overlays while leaving zone overlays where they are.
     */
    public final void refreshLayout() {
        if (!hasControlBarOverlays)
            return;

        if (controlBar != null)
            controlBar.updateLayout();
        if (extraLayout != null)
            updateExtraLayoutSize();

        refreshOverlays(true);
    }

    /**
     * Asks the user before adding the given calendar event data. The holder is stored before the
     * activity check so reset() can dismiss the dialog later; the dialog cannot be cancelled, so
     * one of its two buttons must close it.
     */
    final void showCalendarDialog(String jsonEvent) {
        DialogHolder dialogHolder = new DialogHolder();
        calendarDialog = dialogHolder;

        Activity activity = PlayerControls.getActivity();
        if (activity == null) {
            calendarDialogOpen = false;
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Add event(s) to Calendar?");
        builder.setCancelable(false);

        builder.setPositiveButton("OK",
                new CalendarOkListener(dialogHolder, jsonEvent));

        builder.setNegativeButton("Cancel", new CalendarCancelListener());
        dialogHolder.dialog = builder.create();
        dialogHolder.dialog.show();
    }

    //show and hide overlays
    public final synchronized void showOverlay(int overlayId) {
        try {
            // visible is set even when the overlay is not loaded yet, so handleMessage() shows it
            // once its download arrives.
            Overlay overlay = getOverlay(overlayId);
            if (overlay != null) {
                overlay.visible = true;
                displayOverlay(overlay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the overlay's views and marks it removed, which stops handleMessage() from showing
     * it when a pending download arrives. Being synchronized with showOverlay(), the two never run
     * at once on the same instance.
     */
    public final synchronized void hideOverlay(int overlayId) {
        try {
            Overlay overlay = getOverlay(overlayId);
            if (overlay != null) {
                overlay.removed = true;
                OverlayData data = overlay.getData();
                if (data != null) {
                    if (data.kind == OverlayKind.ZONE_OVERLAY) {
                        ImageView view = overlay.getView();
                        if (view != null) {
                            logger.debug("Removing Overlay: "
                                    +  UrlUtils.displayName(data.url)
                                    + ", Id: " + data.id);
                            containerLayout.removeView(view);
                        }
                    } else if (data.kind == OverlayKind.CONTROLBAR_OVERLAY) {
                        if (controlBar != null) {
                            String mimeType = data.mimeType;
                            if (mimeType != null
                                    && mimeType.equals("image/gif"))
                                stopGif(overlay);
                            controlBar.removeOverlay(overlay);

                            ImageView extraView = overlay.getExtraView();
                            if (extraView != null && extraLayout != null) {
                                logger.debug("Removing Extra Overlay: "
                                        + UrlUtils.displayName(data.url)
                                        + ", Id: " + data.id);
                                extraLayout.removeView(extraView);
                                // The shared extra layout is taken off the control bar's parent
                                // once no other overlay's extra view is in it.
                                if (extraLayout.getChildCount() == 0)
                                    controlBar.parentLayout.removeView(extraLayout);
                            }
                        }
                    }
                    overlay.setDisplayed(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives image loader results, with msg.obj holding the loader. Message 1 marks every
     * overlay with that URL as not loaded. Message 2 gives the bitmap to every unloaded overlay
     * with that URL, records its size and GIF bytes, lays it out and shows it if the timeline has
     * started and it is visible and not removed. Any other message is ignored.
     */
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:  // Failed downloading Overlay.
            AssetFetcher fromImageLoader = (AssetFetcher)msg.obj;
            String url = fromImageLoader.getUrl();

            if (overlays != null) {
                for (Map.Entry<Integer, Overlay> entry
                        : overlays.entrySet()) {
                    Overlay overlay = entry.getValue();
                    if (overlay == null)
                        continue;

                    ImageView view = overlay.getView();
                    OverlayData data = overlay.getData();
                    // Only overlays that already have a view are matched, since the request was
                    // made while that view was being built.
                    if (view != null && data.url != null
                            && data.url.equals(url)) {
                        int responseCode = fromImageLoader.getStatusCode();
                        logger.warn("Error Downloading Overlay: "
                                +  UrlUtils.displayName(url) + ", Id: "
                                + data.id + ", Response Code: " + responseCode);
                        overlay.setLoaded(false);
                    }
                }
            }
            break;
        case 2:  // Downloaded Overlay.
            fromImageLoader = (AssetFetcher)msg.obj;
            Bitmap bitmap = fromImageLoader.getBitmap();
            url = fromImageLoader.getUrl();
            byte[] imageData = fromImageLoader.getGifData();

            if (overlays != null) {
                for (Map.Entry<Integer, Overlay> entry : overlays.entrySet()) {
                    Overlay overlay = entry.getValue();
                    if (overlay == null)
                        continue;

                    ImageView view = overlay.getView();
                    OverlayData data = overlay.getData();
                    // Several overlays can share a URL, and each unloaded one gets the same
                    // bitmap; loaded ones are skipped so a repeated result is not applied twice.
                    if (view != null && data.url != null
                            && data.url.equals(url)
                            && !overlay.isLoaded()) {
                        overlay.setLoaded(true);
                        boolean bShowNow = false;
                        if (adData.timelineStarted && overlay.visible
                                && !overlay.removed)
                            bShowNow = true;

                        logger.debug("Downloaded Overlay: "
                                + UrlUtils.displayName(url) + ", Id: " + data.id
                                + ", bShowNow: " + bShowNow);

                        view.setImageBitmap(bitmap);

                        ImageView extraView = overlay.getExtraView();
                        if (extraView != null)
                            extraView.setImageBitmap(bitmap);

                        // Without a bitmap the size stays 0 by 0, so zone layout falls back to the
                        // metadata percentages or ends up with no size.
                        int width = 0, height = 0;
                        if (bitmap != null) {
                            width = bitmap.getWidth();
                            height = bitmap.getHeight();
                        }

                        overlay.setWidth(width);
                        overlay.setHeight(height);

                        // Kept so setGifSource() can decode a GIF that was downloaded rather than
                        // read from the cache.
                        overlay.imageData = imageData;

                        if (data.kind == OverlayKind.ZONE_OVERLAY)
                            layoutZoneOverlay(overlay, width, height);
                        else if (data.kind == OverlayKind.CONTROLBAR_OVERLAY)
                            layoutControlBarOverlay(overlay);

                        positionExtraView(overlay);

                        if (bShowNow)
                            displayOverlay(overlay);
                    }
                }
            }
            break;
        }
    }

    /**
     * Undoes setup(): stops GIF threads, removes the container, extra and timer layouts, releases
     * the control bar, dismisses the calendar dialog and clears all collected state. GIFs are
     * stopped first because stopGif() needs the overlay views that clearing the map drops.
     */
    public final void reset() {
        // Stop all GIF overlays.
        if (overlays != null) {
            for (Map.Entry<Integer, Overlay> entry : overlays.entrySet()) {
                Overlay overlay = entry.getValue();
                if (overlay != null) {
                    OverlayData data = overlay.getData();
                    if (data != null) {
                        String mimeType = data.mimeType;
                        if (mimeType != null && mimeType.equals("image/gif"))
                            stopGif(overlay);
                    }
                }
            }
        }

        if (containerLayout != null) {
            containerLayout.removeAllViews();
            parentLayout.removeView(containerLayout);
        }

        // Done before the control bar is released, since detaching needs the bar's parent layout.
        if (controlBar != null && extraLayout != null) {
            if (controlBar.parentLayout != null)
                controlBar.parentLayout.removeView(extraLayout);
            extraLayout = null;
        }

        containerLayout = null;
        hasControlBarOverlays = false;

        if (controlBar != null) {
            controlBar.release();
            controlBar = null;
        }

        if (calendarDialog != null) {
            if (calendarDialog.dialog != null) {
                if (calendarDialog.dialog.isShowing())
                    calendarDialog.dialog.dismiss();
            }
            calendarDialog = null;
        }

        slotPositions = null;

        overlays = null;
        hasControlBarOverlays = false;
        hasZoneOverlays = false;
        controlBarMaxPosition = 0;

        // The timer views are dropped along with the layout, so the next setup() creates fresh
        // ones.
        if (timerLayout != null) {
            logger.debug("Resetting Timer Layout...");
            parentLayout.removeView(timerLayout);
            timerShown = false;
            timerLayout = null;
            timerView = null;
        }
    }

    /**
     * Called once the player is on screen: shows the control bar if the ad wants it visible at
     * start, then displays the overlays flagged to appear at once. controlBarInfo is not null here
     * whenever controlBar exists, because setup() builds the bar only with it.
     */
    public final void onShown() {
        if (controlBar != null && controlBarInfo.bIsVisibleAtStart)
            controlBar.show();
        showNowOverlays();
    }
}
