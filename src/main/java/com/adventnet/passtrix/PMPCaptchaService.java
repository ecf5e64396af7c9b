/*
 * Keeps one DefaultManageableImageCaptchaService, made when the class loads; getInstance returns
 * that same instance to every caller, so issuing and checking share its state.
 */
package com.adventnet.passtrix;

import com.octo.captcha.service.image.DefaultManageableImageCaptchaService;
import com.octo.captcha.service.image.ImageCaptchaService;

/** The one image captcha service of the server: it issues the login captcha for an id and checks the answer given for that id. */
public class PMPCaptchaService {
    private static final ImageCaptchaService INSTANCE = new DefaultManageableImageCaptchaService();

    private PMPCaptchaService() { }

    public static ImageCaptchaService getInstance() {
        return INSTANCE;
    }
}
