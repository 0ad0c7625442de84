package com.wu.service.model.kyc;

import java.util.List;

/**
 * The out-of-wallet questions of one verification, in the order they are asked.
 */
public class Challenges {
    /**
     * Null when the reply has no questions; check before looping.
     */
    private List<Challenge> challenge;

    public List<Challenge> getChallenge() {
        return challenge;
    }
}
