/*
 * First setup page, where the user enters the license for the downloaded product. doSaveFishEye
 * and doSaveCrucible each wrap the submitted string in a LicenseHolder. A LicenseDelegate then
 * lets saveLicense run one sequence of checks for either product: present, decodable, valid for
 * this build, grace period not expired. When all checks pass, both licenses held by the setup
 * model are written through LicenseManager. doView picks the form for the downloaded product, and
 * getGenerateLicenseUrl builds a link for requesting an evaluation license that calls back into
 * the matching save action.
 */
package com.evbevex.fisheye.web.admin.actions.setup;

import com.atlassian.fecru.license.LicenseManager;
import com.atlassian.xwork.RequireSecurityToken;
import com.evbevex.fisheye.FisheyeVersionInfo;
import com.evbevex.fisheye.license.LicenseHolder;
import com.evbevex.fisheye.license.LicenseUtils;
import com.evbevex.fisheye.web.ServletUtils;
import com.evbevex.fisheye.web.util.FishEyeURLEncoder;
import com.opensymphony.xwork.ActionSupport;

import java.io.IOException;
import java.util.Date;

import javax.annotation.Resource;

/**
 * First page of the setup.
 */
public class LicenseAction extends SetupAction {
    public static final String ERR_LIC_NOT_SET = "License is not set.";
    public static final String ERR_DECODER = "This license can not be decoded.";
    /**
     * Formatted with two arguments. The first is a Date rendered as year-month-day, and the second
     * is the build date string.
     */
    public static final String ERR_LIC_INVALID = "Upgrades for your license ended %1$tY-%1$tm-%1$td and this version was built %2$s";
    public static final String ERR_LIC_EXPIRED = "This license has expired.";

    @Resource
    private LicenseManager licenseManager;

    public LicenseAction() {
        // The order value is passed to SetupAction. The protected overload lets subclasses supply
        // their own order.
        super(0);
    }

    protected LicenseAction(int order) {
        super(order);
    }

    public void setCrucibleLicense(String license) {
        getModel().setCruLicense(license);
    }

    public String getFisheyeLicense() {
        return getModel().getFeLicense();
    }

    public String getCrucibleLicense() {
        return getModel().getCruLicense();
    }

    public void setFisheyeLicense(String license) {
        getModel().setFeLicense(license);
    }

    public String getGenerateLicenseUrl() {
        // The callback and the field name both come from the product name. A product name of
        // Crucible, for example, gives a callback ending in /setup/saveCrucibleLicense.do and a
        // licensefieldname of CrucibleLicense.
        String callback = ServletUtils.getBaseUrl(request) + "/setup/save" + getDownloadedProductName() + "License.do";
        return makeLicenseUrl(getDownloadedProductName(), new FisheyeVersionInfo(), callback);
    }

    public String getSid() {
        return new FisheyeVersionInfo().getSid();
    }

    protected LicenseManager getLicenseManager() {
        return licenseManager;
    }

    /**
     * Checks run in a fixed order and stop at the first failure. Each failure adds one field
     * error, keyed by the delegate's field name, and returns ERROR.
     */
    private String saveLicense(String license, LicenseDelegate delegate) {
        if (license == null || license.trim().length() == 0) {
            addFieldError(delegate.getFieldName(), ERR_LIC_NOT_SET);
            return ActionSupport.ERROR;
        }

        if (!delegate.canDecode()) {
            // If the string cannot be decoded as this product's license, it is tried as the other
            // product's license, so the user is told they pasted the wrong kind instead of getting
            // a generic decode error.
            final String enteredOtherLicenseMsg = delegate.checkForOtherLicense();
            if (enteredOtherLicenseMsg != null) {
                addFieldError(delegate.getFieldName(), enteredOtherLicenseMsg);
            } else {
                addFieldError(delegate.getFieldName(), ERR_DECODER);
            }
            return ActionSupport.ERROR;
        }

        if (!delegate.isValidForCurrentBuild()) {
            addFieldError(delegate.getFieldName(),
                    String.format(ERR_LIC_INVALID, delegate.getLatestBuildAllowed(), getBuildDate()));
            return ActionSupport.ERROR;
        }

        if (delegate.isGracePeriodExpired()) {
            addFieldError(delegate.getFieldName(), ERR_LIC_EXPIRED);
            return ActionSupport.ERROR;
        }
        // Only at this point is anything stored. An IOException from the license manager is handed
        // to handleSaveConfigException and turned into ERROR.
        return persistLicenseToConfig();
    }

    protected String persistLicenseToConfig() {
        String outcome = SUCCESS;
        try {
            // Both licenses held by the model are written together, so saving one product's
            // license also writes whatever value the other currently has.
            getLicenseManager().updateLicenses(getFisheyeLicense(), getCrucibleLicense());
        } catch (IOException e) {
            handleSaveConfigException(e);
            outcome = ERROR;
        }
        return outcome;
    }

    @RequireSecurityToken(false)
    public String doSaveCrucible() {
        // The holder is built with only the license being saved, leaving the other slot null, so
        // the delegate's checks look at this product alone.
        LicenseDelegate delegate = new CruLicenseDelegate(LicenseHolder.makeFishEyeCrucibleLicense(null, getCrucibleLicense()));
        return saveLicense(getCrucibleLicense(), delegate);
    }

    @RequireSecurityToken(false)
    public String doSaveFishEye() {
        LicenseDelegate delegate = new FeLicenseDelegate(LicenseHolder.makeFishEyeCrucibleLicense(getFisheyeLicense(), null));
        return saveLicense(getFisheyeLicense(), delegate);
    }

    public boolean isDisplayLicenseForm() {
        // The form is shown again only after a failed save, that is, when there are field errors
        // and at least one license string was submitted.
        return hasFieldErrors() && (getCrucibleLicense() != null || getFisheyeLicense() != null);
    }

    public String doView() {
        // getSession(true) makes sure an HTTP session exists before the license form is rendered.
        request.getSession(true);
        // Only the view name is chosen here. The result is always INPUT.
        setViewName(getModel().isCrucibleDownload() ? "cruLicense.jsp" : "feLicense.jsp");
        return ActionSupport.INPUT;
    }

    protected String makeLicenseUrl(String productName, FisheyeVersionInfo versionInfo, String callback) {
        StringBuilder base = new StringBuilder("https://licensing.example/license/evaluation");
        base.append("?utm_nooverride=1")
                .append("&ref=prod")
                .append("&product=").append(FishEyeURLEncoder.uriEncode(productName))
                .append("&version=").append(FishEyeURLEncoder.uriEncode(versionInfo.getReleaseNum()))
                .append("&build=").append(FishEyeURLEncoder.uriEncode(versionInfo.getBuildNumber()))
                .append("&sid=").append(FishEyeURLEncoder.uriEncode(versionInfo.getSid()))
                .append("&licensefieldname=").append(FishEyeURLEncoder.uriEncode(productName + "License"))
                .append("&callback=").append(FishEyeURLEncoder.pathEncode(callback))
                        ;
        return base.toString();
    }

    interface LicenseDelegate {
        public boolean canDecode();

        public boolean isValidForCurrentBuild();

        public boolean isGracePeriodExpired();

        public String getFieldName();

        public String checkForOtherLicense();

        Date getLatestBuildAllowed();
    }

    class CruLicenseDelegate implements LicenseDelegate {
        final LicenseHolder holder;

        private CruLicenseDelegate(LicenseHolder holder) {
            this.holder = holder;
        }

        public boolean canDecode() {
            return holder.canDecodeCrucible();
        }

        public boolean isValidForCurrentBuild() {
            return holder.isCrucibleValidForCurrentBuild();
        }

        public boolean isGracePeriodExpired() {
            return holder.isCrucibleGracePeriodExpired();
        }

        public Date getLatestBuildAllowed() {
            return new Date(LicenseUtils.getLatestBuildAllowed(holder.getCrucibleLicense()));
        }

        public String getFieldName() {
            return "CrucibleLicense";
        }

        public String checkForOtherLicense() {
            // The Crucible string is reinterpreted as a Fisheye-only license. If that reading
            // contains a Fisheye license, the user entered the wrong product, and a specific
            // message is returned.
            LicenseHolder invertedHolder = LicenseHolder.makeFishEyeOnlyLicense(holder.getCrucibleLicenseString());

            return invertedHolder.hasFishEye() ? "You've entered a Fisheye license. Please enter a Crucible license instead." : null;
        }
    }

    class FeLicenseDelegate implements LicenseDelegate {
        final LicenseHolder holder;

        private FeLicenseDelegate(LicenseHolder holder) {
            this.holder = holder;
        }

        public boolean canDecode() {
            return holder.canDecodeFishEye();
        }

        public boolean isValidForCurrentBuild() {
            return holder.isFishEyeValidForCurrentBuild();
        }

        public boolean isGracePeriodExpired() {
            return holder.isFishEyeGracePeriodExpired();
        }

        public Date getLatestBuildAllowed() {
            return new Date(LicenseUtils.getLatestBuildAllowed(holder.getFishEyeLicense()));
        }

        public String getFieldName() {
            return "FisheyeLicense";
        }

        public String checkForOtherLicense() {
            // This is the mirror image of the Crucible check: the Fisheye string is reinterpreted
            // as a Crucible-only license to detect a pasted Crucible license.
            LicenseHolder invertedHolder = LicenseHolder.makeCrucibleOnlyLicense(holder.getFishEyeLicenseString());

            return invertedHolder.hasCrucible() ? "You've entered a Crucible license. Please enter a Fisheye license instead." : null;
        }
    }


}
