/*
 * Builds the Java update tab for the Mac control panel and keeps it in step with an update check.
 * The constructor stacks two panels over the same area above a fixed bottom strip: a progress
 * panel with an image and caption, and a status panel with headline, sub-heading, details and a
 * button; each show method makes one of them visible and hides the other. startUpdateCheck
 * registers a listener whose state codes, moved onto the event thread, select a progress view, a
 * result view, a failure view or a refresh of the last-check text. The bottom checkbox mirrors the
 * deployment.macosx.check.update property, and actionPerformed routes clicks from the button and
 * the checkbox.
 */
package com.sun.deploy.panel;

import com.oracle.deploy.update.UpdateCheck;
import com.oracle.deploy.update.UpdateCheckListener;
import com.oracle.deploy.update.UpdateInfo;
import com.sun.deploy.config.Config;
import com.sun.deploy.config.Platform;
import com.sun.deploy.resources.ResourceManager;
import com.sun.deploy.trace.Trace;
import com.sun.deploy.uitoolkit.ToolkitStore;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

/**
 * Update tab of the control panel on Mac OS X.
 */
public class MacUpdatePanel extends JPanel implements ActionListener {

    /**
     * Classpath resource for the image above the progress caption, loaded through the system class
     * loader in the constructor.
     */
    private static final String updateImage =
	"com/sun/deploy/resources/image/JavaProgBarInd80x80.gif";

    private JPanel updateStatusPanel;
    private JLabel progressCaption;
    private JPanel progressPanel;
    private JTextArea headlineLabel;
    private JLabel subHeadLabel;
    private JButton updateBtn;
    private JTextArea detailsTextArea;
    private JCheckBox autoUpdateChBox;
    private JTextArea lastUpdateTimeLabel;

    /**
     * Only enableJavaUpdate changes this; it starts false.
     */
    private boolean javaUpdateEnabled = false;
    /**
     * Last accepted auto-check value; setAutoUpdateCheck compares a new checkbox state against it
     * to decide whether to show the warning dialog.
     */
    private boolean autoUpdateCheck = false;

    /**
     * First argument handed to the auto updater when the user chooses to install; null until
     * setJControlPath is called.
     */
    private String jcontrolPath;

    /**
     * Platform onLoad runs before any child exists. The outer SpringLayout pins both the progress
     * panel and the status panel to the top and to the top edge of the bottom strip, so they
     * occupy the same region and only visibility decides which one is seen.
     */
    MacUpdatePanel() {
        Platform.get().onLoad(this);
        SpringLayout springLayout = new SpringLayout();
        setLayout(springLayout);

        // progress panel
        progressPanel = new JPanel();
        springLayout.putConstraint(SpringLayout.NORTH, progressPanel, 0,  SpringLayout.NORTH, this);
        springLayout.putConstraint(SpringLayout.WEST, progressPanel, 0,  SpringLayout.WEST, this);
        springLayout.putConstraint(SpringLayout.EAST, progressPanel, 0,  SpringLayout.EAST, this);
        add(progressPanel);

        // add update image on progress bar
        ImageIcon icon = new ImageIcon(ClassLoader.getSystemResource(MacUpdatePanel.updateImage));
        JLabel updateImageLabel = new JLabel(icon, JLabel.CENTER);
        updateImageLabel.setHorizontalAlignment(JLabel.CENTER);

        // A single space rather than empty text gives the caption a text height before the first
        // state arrives.
        progressCaption = new JLabel(" ");
        progressCaption.setHorizontalAlignment(JLabel.CENTER);

        SpringLayout layout = new SpringLayout();
        // The caption starts directly under the image and its bottom is held 20 pixels above the
        // progress panel's bottom edge.
        layout.putConstraint(SpringLayout.NORTH, progressCaption,  0,  SpringLayout.SOUTH, updateImageLabel);
        layout.putConstraint(SpringLayout.SOUTH, progressCaption,  -20,  SpringLayout.SOUTH, progressPanel);
        // The image sits 10 pixels below the panel's top and spans the full width, centred by the
        // label alignment.
        layout.putConstraint(SpringLayout.NORTH, updateImageLabel,  10,  SpringLayout.NORTH, progressPanel);
        layout.putConstraint(SpringLayout.WEST, progressCaption,  0,  SpringLayout.WEST, progressPanel);
        layout.putConstraint(SpringLayout.EAST, progressCaption,  0,  SpringLayout.EAST, progressPanel);
        layout.putConstraint(SpringLayout.WEST, updateImageLabel,  0,  SpringLayout.WEST, progressPanel);
        layout.putConstraint(SpringLayout.EAST, updateImageLabel,  0,  SpringLayout.EAST, progressPanel);

        // add caption to update progress bar
        progressPanel.setLayout(layout);
        progressPanel.add(updateImageLabel);
        progressPanel.add(progressCaption);

        // panel containing information after find update or no update found
        updateStatusPanel = new JPanel();
        // Hidden at first so the progress view shows until a check finishes or fails.
        updateStatusPanel.setVisible(false);
        springLayout.putConstraint(SpringLayout.NORTH, updateStatusPanel, 0,  SpringLayout.NORTH, this);
        springLayout.putConstraint(SpringLayout.WEST, updateStatusPanel, 0,  SpringLayout.WEST, this);
        springLayout.putConstraint(SpringLayout.EAST, updateStatusPanel, 0,  SpringLayout.EAST, this);
        add(updateStatusPanel);

        SpringLayout detailLayout = new SpringLayout();
        updateStatusPanel.setLayout(detailLayout);

        headlineLabel = new JTextArea();
        headlineLabel.setEditable(false);
        // Two rows with word wrapping let a long headline wrap instead of being cut off.
        headlineLabel.setRows(2);
        headlineLabel.setWrapStyleWord(true);
        headlineLabel.setLineWrap(true);

        // The bold face is derived from the text area's own font, so family and size stay the
        // same.
        Font ft = headlineLabel.getFont().deriveFont(Font.BOLD);
	headlineLabel.setFont(ft);

        detailLayout.putConstraint(SpringLayout.NORTH,headlineLabel,  15,  SpringLayout.NORTH, updateStatusPanel);
        detailLayout.putConstraint(SpringLayout.WEST, headlineLabel, 18,  SpringLayout.WEST, updateStatusPanel);
        detailLayout.putConstraint(SpringLayout.EAST, headlineLabel, -18,  SpringLayout.EAST, updateStatusPanel);
        updateStatusPanel.add(headlineLabel);

        subHeadLabel = new JLabel();

        detailLayout.putConstraint(SpringLayout.NORTH, subHeadLabel, 5,  SpringLayout.SOUTH, headlineLabel);
        detailLayout.putConstraint(SpringLayout.WEST, subHeadLabel, 0, SpringLayout.WEST, headlineLabel);
        detailLayout.putConstraint(SpringLayout.EAST, subHeadLabel, 0, SpringLayout.EAST, headlineLabel);

        updateStatusPanel.add(subHeadLabel);

        detailsTextArea = new  JTextArea();
        detailsTextArea.setEditable(false);
        detailsTextArea.setRows(4);
        detailsTextArea.setWrapStyleWord(true);
        detailsTextArea.setLineWrap(true);

        detailLayout.putConstraint(SpringLayout.NORTH, detailsTextArea, 10,  SpringLayout.SOUTH, subHeadLabel);
        detailLayout.putConstraint(SpringLayout.WEST, detailsTextArea, 0, SpringLayout.WEST, subHeadLabel);
        detailLayout.putConstraint(SpringLayout.EAST, detailsTextArea, 0, SpringLayout.EAST, subHeadLabel);

        updateStatusPanel.add(detailsTextArea);

        updateBtn = new JButton(getMessage("update.macosx.update.button"));
        updateBtn.addActionListener(this);
        // The button is pinned to the bottom-right corner of the status panel, 10 pixels in,
        // independent of the text stack above it.
        detailLayout.putConstraint(SpringLayout.SOUTH, updateBtn, -10, SpringLayout.SOUTH, updateStatusPanel);
        detailLayout.putConstraint(SpringLayout.EAST, updateBtn, -10, SpringLayout.EAST, updateStatusPanel);
        updateStatusPanel.add(updateBtn);

        // bottom panel containing auto update checkbox
        JPanel autoUpdateCheckpanel = new JPanel();

        // Both stacked panels end where the bottom strip begins, which keeps their heights equal.
        springLayout.putConstraint(SpringLayout.SOUTH, progressPanel, 0,  SpringLayout.NORTH,
                autoUpdateCheckpanel);
        springLayout.putConstraint(SpringLayout.SOUTH, updateStatusPanel, 0,  SpringLayout.NORTH,
                autoUpdateCheckpanel);
        // The strip's top is 120 pixels above this panel's bottom, so the strip keeps a fixed
        // height of 120 whatever the panel size.
        springLayout.putConstraint(SpringLayout.NORTH, autoUpdateCheckpanel, -120,  SpringLayout.SOUTH, this);
        springLayout.putConstraint(SpringLayout.WEST, autoUpdateCheckpanel, 0,  SpringLayout.WEST, this);
        springLayout.putConstraint(SpringLayout.SOUTH, autoUpdateCheckpanel, 0,  SpringLayout.SOUTH, this);
        springLayout.putConstraint(SpringLayout.EAST, autoUpdateCheckpanel, 0,  SpringLayout.EAST, this);

        add(autoUpdateCheckpanel);

        // auto check updates panel layout
        SpringLayout autoUpdateLayout = new SpringLayout();
        autoUpdateCheckpanel.setLayout(autoUpdateLayout);

        // The stored property sets the checkbox's starting state; setSelected does not fire an
        // ActionEvent, so this does not reach setAutoUpdateCheck.
        autoUpdateCheck = Config.getBooleanProperty("deployment.macosx.check.update");
        autoUpdateChBox = new JCheckBox(getMessage("autoupdatecheck.caption"));
        autoUpdateChBox.addActionListener(this);
        autoUpdateChBox.setSelected(autoUpdateCheck);
        autoUpdateLayout.putConstraint(SpringLayout.NORTH, autoUpdateChBox, 0, SpringLayout.NORTH,
                autoUpdateCheckpanel);
        autoUpdateLayout.putConstraint(SpringLayout.WEST, autoUpdateChBox, 8, SpringLayout.WEST,
                autoUpdateCheckpanel);
        autoUpdateLayout.putConstraint(SpringLayout.EAST, autoUpdateChBox, 0, SpringLayout.EAST,
                autoUpdateCheckpanel);

        autoUpdateCheckpanel.add(autoUpdateChBox);

        // This starting text is replaced by refreshAutoUpdatePanel at the end of the constructor.
        lastUpdateTimeLabel = new JTextArea(getMessage("update.macosx.autoupdate.enabled"));
        lastUpdateTimeLabel.setEditable(false);
        lastUpdateTimeLabel.setLineWrap(true);
        lastUpdateTimeLabel.setWrapStyleWord(true);
        lastUpdateTimeLabel.setRows(2);

        autoUpdateLayout.putConstraint(SpringLayout.NORTH, lastUpdateTimeLabel, 6, SpringLayout.SOUTH,
                autoUpdateChBox);
        autoUpdateLayout.putConstraint(SpringLayout.WEST, lastUpdateTimeLabel, 8, SpringLayout.WEST,
                autoUpdateChBox);
        // An offset of 10 lets the text area reach 10 pixels past the checkbox's right edge.
        autoUpdateLayout.putConstraint(SpringLayout.EAST, lastUpdateTimeLabel, 10, SpringLayout.EAST,
                autoUpdateChBox);

        autoUpdateCheckpanel.add(lastUpdateTimeLabel);

        // Fills in the last-check text from UpdateCheck before the panel is first shown.
        refreshAutoUpdatePanel();

        // Runs after every child has been added, so the recursion reaches all of them.
        setOpacityOfAllComponents(this);
    }


    /**
     * Recursively turns off opacity on a component and its JComponent children so the parent's
     * background shows through. A JScrollPane is skipped along with everything inside it, and
     * children that are not JComponents are not descended into.
     */
    final void setOpacityOfAllComponents(JComponent jcomp) {
        if (jcomp == null) {
            return;
        }

        if (jcomp instanceof JScrollPane) {
            return;
        }

        jcomp.setOpaque(false);

        Component[] component = jcomp.getComponents();

        for (int i = 0; i < component.length; ++i) {
            if (component[i] instanceof JComponent) {
                setOpacityOfAllComponents((JComponent)component[i]);
            }
        }
    }

    /**
     * Any state other than 2 shows the connected caption; the listener only passes 2 or 3.
     */
    void showProgressPanel(int state) {
        if (state == 2) { // connecting
	    progressCaption.setText(ResourceManager.getString("update.macosx.connecting"));
        } else {
	    progressCaption.setText(ResourceManager.getString("update.macosx.connected"));
        }

        updateStatusPanel.setVisible(false);
        progressPanel.setVisible(true);
    }

    void showUpdateInformation(final UpdateInfo updateInfo) {
        progressPanel.setVisible(false);
        String head, subHead, details;

        // Parses the running Java version: "1.8.0_151" splits into "1", "8", "0_151", so
        // majorVersion is "8", and "0_151" split on _ or - gives minorVersion "151". With fewer
        // parts, or a non-numeric suffix such as "0-ea", the value stays null.
        String [] javaVersion = Config.getJavaVersion().split("\\.");
        String majorVersion = null, minorVersion = null;

        if (javaVersion.length >= 2) {
            majorVersion = javaVersion[1];
        }

        if (javaVersion.length >= 3) {
            String[] minorVersionString = javaVersion[2].split("[_-]");

            if (minorVersionString.length >= 2){
                try {
                    // The parsed number is discarded; the call only checks that the suffix is an
                    // integer.
                    Integer.parseInt(minorVersionString[1]);
                    minorVersion = minorVersionString[1];
                } catch (NumberFormatException ex) {
		    Trace.ignoredException(ex);
                }
            }
        }

        // A null UpdateInfo means nothing newer was found; only the headline, sub-heading and
        // button visibility change, so the details text is left as it was.
        if(updateInfo == null) {
            head = ResourceManager.getString("update.macosx.up-to-date.head");
            headlineLabel.setText(head);
            if (minorVersion != null && minorVersion.length() > 0) {
                subHead = ResourceManager.getString(
                        "update.macosx.up-to-date.sub", majorVersion,
                        minorVersion);
            } else {
                subHead = ResourceManager.getString(
                        "update.macosx.up-to-date.sub.noupdate", majorVersion);
            }

            subHeadLabel.setText(subHead);
            updateBtn.setVisible(false);
        } else {
            subHead = ResourceManager.getString(
                    "update.macosx.available.sub", updateInfo.mVersion,
                    updateInfo.mSize / 1024 / 1024);

            subHeadLabel.setText(subHead);

            // A null mType is treated as a critical update and any other value as optional; in
            // both cases the .noupdate text is used when no minor version was parsed.
            if (updateInfo.mType == null) {
                head = ResourceManager.getString("update.macosx.critical.available");
                if (minorVersion != null) {
                    details = ResourceManager
                        .getString("update.macosx.critical.detail",
                                majorVersion, minorVersion);
                } else {
                    details = ResourceManager
                        .getString("update.macosx.critical.detail.noupdate",
                                majorVersion);
                }
            } else {
                head = ResourceManager.getString("update.macosx.optional.available");
                if (minorVersion != null) {
                    details = ResourceManager
                        .getString("update.macosx.optional.detail",
                                majorVersion, minorVersion);
                } else {
                    details = ResourceManager
                        .getString("update.macosx.optional.detail.noupdate",
                                majorVersion);
                }
            }

            headlineLabel.setText(head);
            detailsTextArea.setText(details);
            updateBtn.setVisible(true);
            // The button label is reset because showUpdateFailed may have set the retry label, and
            // actionPerformed uses that label to choose between retrying and installing.
            updateBtn.setText(getMessage("update.macosx.update.button"));

            // let outsiders know that we have a new update.
            ControlPanel.showPanel(this);
        }

        // Shown in both branches, after their texts are set.
        updateStatusPanel.setVisible(true);
    }

    /**
     * Puts the retry label on the button; actionPerformed compares the button text with this same
     * message, so a click then starts a new check instead of installing.
     */
    void showUpdateFailed() {
        progressPanel.setVisible(false);
        headlineLabel.setText(ResourceManager.getMessage("update.macosx.failed.head"));
        subHeadLabel.setText(ResourceManager.getMessage("update.macosx.failed.sub"));
        updateBtn.setText(ResourceManager.getMessage("update.macosx.failed.button"));
        updateBtn.setVisible(true);
        // Clears details left over from an earlier result.
        detailsTextArea.setText("");
        updateStatusPanel.setVisible(true);
    }

    /**
     * Starts an update check and updates the panel as the check state changes.
     */
    void startUpdateCheck() {
        // Called from a background thread in MacUpdatePanelImpl, so the listener passes each
        // state change on to the event thread before it updates Swing components.
        final UpdateCheck checker = UpdateCheck.getInstance();
        // State codes not named in the switch below are ignored.
        checker.startUpdateCheck(new UpdateCheckListener() {
            public void updateCheckStateChanged(final int state) {
                // Off the event thread the same method is queued with the same state and returns
                // at once, so the switch only ever runs on the event thread.
                if (!SwingUtilities.isEventDispatchThread()) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() { updateCheckStateChanged(state); }
                    });
                    return;
                }
                switch (state) {
                case 2: // connecting
                case 3: // connected
                    showProgressPanel(state);
                    break;

                case 5: // finished
                    // The result is fetched from the checker when the finished state arrives; a
                    // null result is shown as up to date.
                    UpdateInfo updateInfo = checker.getUpdateInfo();
                    showUpdateInformation(updateInfo);
                    break;

                case 4: // failed
                    showUpdateFailed();
		    break;
                case 6: // last check time changed
                    refreshAutoUpdatePanel();
                    break;
                }
            }
        });
    }

    /**
     * Formats the stored last-check Calendar as time then date, both in the default locale's short
     * styles; a null Calendar shows the never-checked message.
     */
    private void refreshAutoUpdatePanel() {
        String lastUpdateCheck;

        Calendar calendar = UpdateCheck.getInstance().getLastUpdateCheck();
        if (calendar != null)
        {
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
            lastUpdateCheck = ResourceManager.getString("update.lastrun.text",
                DateFormat.getTimeInstance(
                DateFormat.SHORT).format(calendar.getTime()),
                df.format(calendar.getTime()));
	} else {
            lastUpdateCheck = ResourceManager.getString("update.macosx.last.checked.never");
        }

        lastUpdateTimeLabel.setText(lastUpdateCheck);
    }

    /**
     * Any exception from either branch, including one from the auto updater, is shown in an
     * exception dialog instead of propagating into the event dispatch.
     */
    public void actionPerformed(ActionEvent e) {
	try {
	    if(e.getSource() == updateBtn) {
		// The button's text decides the action: the failure label means retry, any other text
		// means install.
		if (updateBtn.getText().equals(getMessage("update.macosx.failed.button")))
                    startUpdateCheck(); // retry the failed check
		else {
		    // user asked to install the update
                    final String[] args = { jcontrolPath, "-fromjcp" };
                    // The control panel path and the -fromjcp flag go to the platform's auto
                    // updater.
                    Platform.get().getAutoUpdater().checkForUpdate(args, true);
		}
            } else if(e.getSource() == autoUpdateChBox){
                // The last-check text is refreshed first, then the new checkbox state is applied,
                // which may show a warning and re-select the box.
                refreshAutoUpdatePanel();
                setAutoUpdateCheck(autoUpdateChBox.isSelected());
            }
        }
	catch(Exception ex) {
	    ToolkitStore.getUI().showExceptionDialog(null, null, ex, null, null, null, null);
	}
    }

    /**
     * Only a change from on to off prompts the user; ret starts at 1, so without a dialog the
     * requested value is kept.
     */
    public void setAutoUpdateCheck(boolean enable){
	int ret = 1;
        if (enable == false && enable != autoUpdateCheck){
	    String disableStr = ResourceManager.getMessage("update.autoupdate.disable.neverCheck");
	    String titleStr = ResourceManager.getMessage("update.warning");
	    String warningStr = ResourceManager.getMessage("update.autoupdate.disable.message");
	    String infoStr = ResourceManager.getMessage("update.autoupdate.disable.info");
	    String enableStr = ResourceManager.getMessage("update.autoupdate.disable.regularCheck");

	    ret = ToolkitStore.getUI().showMessageDialog(null, null, JOptionPane.WARNING_MESSAGE,
		titleStr, warningStr, infoStr, null, enableStr, disableStr, null);
        }

	// A dialog result of 0 re-selects the checkbox and keeps auto-check on; either way the outcome
	// is then saved to the field and the property.
	if (ret == 0) { /* Turn the AutoUpdate back on */
	    autoUpdateChBox.setSelected(true);
	    enable = true;
	}

        autoUpdateCheck = enable;

        // save the checkbox setting to the deployment properties
        Config.setBooleanProperty("deployment.macosx.check.update", autoUpdateCheck);

        // Enable the Apply button on the control panel
        ControlPanel.propertyHasChanged();
    }

    /**
     * Sets the field and the checkbox without the warning dialog or writing the property;
     * MacUpdatePanelImpl calls it to follow the system setting.
     */
    void resetAutoUpdateCheckbox(boolean checked){
        autoUpdateCheck = checked;
        autoUpdateChBox.setSelected(checked);
    }

    private String getMessage(String message) {
        return ResourceManager.getMessage(message);
    }

    /**
     * Stores the flag read by isJavaUpdateEnabled, which MacUpdatePanelImpl checks right after
     * construction to decide whether to keep this panel.
     */
    public void enableJavaUpdate(boolean enable) {
        javaUpdateEnabled = enable;
    }

    /**
     * Read only by the install branch of actionPerformed.
     */
    void setJControlPath(String jcontrolPath) {
        this.jcontrolPath = jcontrolPath;
    }

    public boolean isJavaUpdateEnabled() {
        return javaUpdateEnabled;
    }
}
