package lib.tools.core.base.ext

import com.privacy.agreement.store.state.PrivacyState

object SettingsStore {
    /** Writes the agreement flag: false revokes the consent, so the next start asks again. */
    @JvmStatic fun setFlag(flag: Boolean) = PrivacyState.setAgreed(flag)
}
