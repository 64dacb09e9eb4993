package co.dx365.dxcare.feature.networks.password.domain

/**
 * Screen contract for editing a network password: the state it renders and the actions it accepts.
 */
interface Credential {

    /**
     * State của Credential
     */
    data class State(
        val ssid: String,
        val password: String,
        val showError: Boolean
    )

    /**
     * [Action] được sinh ra khi có sự tương tác của người dùng đối tượng Credential
     */
    sealed class Action {

        /**
         * User actions
         */
        sealed class ByUser : Action() {

            /**
             * User click vào arrow back button do đó yêu cầu đóng màn hình
             */
            object OnBackClicked : ByUser()

            /**
             * User cập nhật giá trị của password
             */
            data class OnPasswordUpdated(val password: String) : Action()

            /**
             * User yêu cầu lưu password
             */
            object OnSavePassword : Action()
        }
    }
}
