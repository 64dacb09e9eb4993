/*
 * Supplies the license screen's view model by exposing a fixed end user license agreement as one
 * string and sending the back action to the injected navigation object. The class keeps no mutable
 * state. Its only collaborator is the Navigation passed to the constructor, which receives every
 * back request unchanged. The text and the back handler do not depend on each other, so they can
 * be used in any order and any number of times.
 */
package co.dx365.dxcare.feature.settings.license.domain

import co.dx365.dxcare.navigation.api.Navigation

/**
 * Concrete LicenseViewModel that needs only a Navigation to be built. The dependency is private
 * and is read only by onBackClicked, so changing what back does means passing a different
 * Navigation rather than editing this class.
 */
class LicenseViewModelImpl(
    private val navigation: Navigation,
) : LicenseViewModel() {

    /**
     * Handles the back action without checking or recording anything first. Two quick presses
     * therefore call goBack twice, so any guard against repeated taps has to live in the caller or
     * in Navigation.
     */
    override fun onBackClicked() {
        navigation.goBack()
    }

    override val licenseText: String
        get() = " \n" +
            "PLEASE READ CAREFULLY THE END USER SOFTWARE LICENSE AGREEMENT (“AGREEMENT”) BEFORE USING THE SOFTWARE. THIS AGREEMENT IS A CONTRACT BETWEEN (A) YOU (EITHER AN INDIVIDUAL OR\u00a0THE ENTITY YOU REPRESENT) AND (B) SAMPLE CORP LIMITED (\"SAMPLE CORP\") THAT GOVERNS YOUR USE OF THE SOFTWARE.\n" +
            "\n" +
            "IF YOU DO NOT AGREE TO ALL THE TERMS OF\u00a0THIS AGREEMENT THE SOFTWARE CANNOT BE USED. CLICKING “AGREE” YOU ARE ACCEPT ALL THE TERMS OF THIS AGREEMENT. BY\u00a0INSTALLING, COPYING, DOWNLOADING, OR\u00a0OTHERWISE USING THE SOFTWARE, YOU AGREE TO BE BOUND BY THIS AGREEMENT.\n" +
            "\n" +
            "1. Terms used in this Agreement\n" +
            "\n" +
            "Whenever used in this Agreement, unless otherwise specified, the following terms shall have the following specific meanings:\n" +
            "\n" +
            "1.1. Igloo Firmware - the software embedded in\u00a0Igloo Reader and designed to control optical sensor, peripheral electronics, connectivity interfaces and microcontroller unit and to perform lateral flow tests calibration, reading and processing as well as meta data export.\n" +
            "\n" +
            "1.2. Dx Care (the “Software”) - is an application intended for Point of Care usage and in combination with Igloo Reader it allows to make measurements of various lateral flow tests, store and export results. Please note that the Software has System and Environment Security Requirements.\n" +
            "\n" +
            "Software uses the clinical nomenclature called Logical Observation Identifiers Names and Codes (LOINC) that provides a universal code system for\u00a0identifying laboratory and clinical observations and related content (https://loinc.org/license/).\n" +
            "\n" +
            "Please note, that the Software is an integral part of a single, complex unit, which also containing Igloo Reader and a set of LFA tests (the \"Your kit\" (SKU)) that is certified, produced, distributed and supported by its Legal Manufacturer who is\u00a0responsible for such kit and its support. You can normally find Legal Manufacturer name and contact information on kit packaging, additional sticker on Igloo bottom or via your distributor.\n" +
            "\n" +
            "2. License. Intended purpose. Third Party Components\n" +
            "\n" +
            "Subject to the terms and conditions of this Agreement, Sample Corp grant to You a single, non-exclusive license for professional and commercial use the Sample Corp Software with the right to sub-license it to any third party (“End User”). You may not separate component parts of\u00a0the Software for use on more than one computer. Sample Corp reserves all rights not expressly granted to you in this Agreement.\n" +
            "\n" +
            "The intended purpose of the Software is to\u00a0interact with Sample Corp product - Igloo Reader, the Software can be fully used only in\u00a0combination with Igloo Reader, which in turn can fully only be used in combination with lateral flow tests. It is intended to be used as a part of\u00a0Sample Corp platform comprising Igloo Reader and the Software. The Software can be used with either one or more Igloo Readers now or in the future, in this case the Agreement will apply to all.\n" +
            "\n" +
            "“Third Party Components” is software, including open source software, that is contained in or\u00a0provided with the Software and is licensed by a\u00a0third party under its own terms of use (“Third Party Terms”). Third Party Components is\u00a0governed solely by the applicable Third-party Terms and not by this Agreement. For certain open source software, the applicable Third-party Terms may entitle You to obtain the corresponding source files. You may find corresponding source files for such open source software in special locations that Sample\u00a0Corp may specify.\n" +
            "\n" +
            "3. Updates\n" +
            "\n" +
            "For purposes of this Agreement, “Software” shall also include all upgrades, bug fixes or modified versions (collectively, “Upgrades”) of the Software licensed or provided to End User by\u00a0Sample\u00a0Corp or an authorized distributor of\u00a0the Software. This Agreement applies to each Upgrade unless Sample Corp provides other terms with the Upgrade. In case of a conflict between this Agreement and such other terms, the other terms will prevail. The Software on your computer when it connected to the internet may automatically access to Sample Corp resources to check whether new versions of the Software or\u00a0Upgrades are available to maintain the functionality, performance, or security of the Software and facilitate the provision of support or\u00a0other services provided to you. Notwithstanding the foregoing, Sample Corp is\u00a0not obligated to develop or provide any Updates in accordance with this Agreement. If\u00a0Updates are developed or provided, the End User acknowledges and agrees that:\n" +
            "\n" +
            "a) the End User does not have a license or the right to use any such Updates, if the End User does not have a valid license for the original Software, and\n" +
            "\n" +
            "b) its use of Updates is limited to Sample Corp equipment for which the End User is the original purchaser. End User acknowledges and agrees that any obligation of Sample Corp to support and/or offer support for an earlier version of the Software may be terminated if an Update is\u00a0available;\n" +
            "\n" +
            "c) the End User acknowledges and agrees that if\u00a0there are updates that significantly change the functions of the previous version of the Software, additional consent may be required to use the new version, otherwise the use of the new version will not be available;\n" +
            "\n" +
            "d) the Software can notify for Igloo Reader firmware update and can be used for Igloo Reader firmware updates, in which case the Software provides communication for these updates and informs the End User about the settings made;\n" +
            "\n" +
            "e) Sample Corp has the right to release additional parts of the platform (in addition to the basic version), which may / maybe compatible with the current version of the platform. Notification will be reported during Software update.\n" +
            "\n" +
            "4. Proprietary Rights. Notices of Proprietary Rights\n" +
            "\n" +
            "All intellectual property rights in the Software and End User documentation are owned by\u00a0Sample\u00a0Corp and are protected by law, including but not limited to applicable copyright, trade secret, patent, and trademark laws. You will not remove any product identification, copyright notice, or proprietary restriction from the Software.\n" +
            "\n" +
            "The End User shall maintain and reproduce and will not remove all any product identification, trademarks, copyrights, patents and notices of\u00a0ther property rights to all copies, in any form, of the Software in the same form and in the same manner as such trademarks, copyrights, patents and notices of other property rights are included in the Software.\n" +
            "\n" +
            "5. License Restrictions\n" +
            "\n" +
            "Except as otherwise expressly provided for under this Agreement, End User shall have no right to, and shall not:\n" +
            "\n" +
            "a) make corrections to or otherwise modify or\u00a0adapt the Software or create derivative works based upon the Software, or permit third parties to do the same;\n" +
            "\n" +
            "b) make or distribute copies of the Software or\u00a0electronically transfer the Software from one computer to another or over a network;\n" +
            "\n" +
            "c) decompile, translate, reverse engineer, disassemble or otherwise reduce the Software to\u00a0human-readable form;\n" +
            "\n" +
            "d) rent, lease or sublicense the Software;\n" +
            "\n" +
            "e) use the Software to develop any product having the same primary function as the Software;\n" +
            "\n" +
            "f) publish or otherwise make public the results of\u00a0any benchmark tests run on the Software, without Sample Corp permission;\n" +
            "\n" +
            "g) use in any other way not directly permitted by\u00a0this Agreement.\n" +
            "\n" +
            "6. Support Services\n" +
            "\n" +
            "From time to time, at Legal Manufacturer or\u00a0Sample Corp sole discretion, Legal Manufacturer or Sample Corp may provide you with technical support and community management services related to the Software (“Support Services”) at\u00a0https://support.samplecorp.example/app. Legal Manufacturer or Sample Corp reserves the right to alter, suspend, and terminate the Support Services at any time and for any reason.\n" +
            "\n" +
            "7. Feedback\n" +
            "\n" +
            "You agree that Sample Corp may ask you feedback, suggestions, or other information or\u00a0materials regarding the Software, whether by\u00a0email or otherwise (\"Feedback\"). Such Feedback are non-confidential and shall become the sole property of Sample Corp. Sample\u00a0Corp will be entitled to the unrestricted use and dissemination of such Feedback for any purpose, commercial or otherwise, without acknowledging or compensating you. You waive and assign to\u00a0us\u00a0any rights you may have to the Feedback (including any copyrights or moral rights).\n" +
            "\n" +
            "8. Confidential Information. Personal Data\n" +
            "\n" +
            "The End User agrees that the End User will not disclose or, except as expressly permitted in this Agreement, use any Software or other technical or other confidential information disclosed to the End User through Sample Corp (collectively, “Confidential Information”). The End User acknowledges that the Software is a trade secret of Sample Corp, the disclosure of which may cause any damage to Sample Corp, which can only be remedied by damages. Accordingly, Sample Corp will have the right to a preliminary and permanent injunction and another fair judgment in the event of any violation of this section.\n" +
            "\n" +
            "The Software will collect, combine, process and\u00a0use essential and technical logs which are necessary to analyze, support and improve the Software. The Software may collect anonymized and depersonalized usage statistics also aimed for service improvements as it described in\u00a0Sample Corp’s Privacy Policy at\u00a0https://support.samplecorp.example/app/legal, however the End User will always be able to opt in\u00a0or opt out of this feature. Sample Corp will maintain appropriate administrative, physical and technical safeguards, which are designed to\u00a0protect the security, confidentiality and integrity of End User Data processed by Sample\u00a0Corp. Sample\u00a0Corp may share End User Data with third-party service providers consistent with Privacy Policy in order to assist in providing and improving the Software.\n" +
            "\n" +
            "End User is responsible for all cases of saving and sending results, since it always depends on the user's direct actions. End User is responsible if\u00a0there is no encryption on User’s device memory card or hard disk.\n" +
            "\n" +
            "9. Medical Information. Medical Information Refusal\n" +
            "\n" +
            "The information contained in the Software is\u00a0intended to inform (demonstrate the result) the\u00a0End User about the concentration ofsubstances in biological samples obtained from humans using Igloo Reader and solely with Later Flow Assay test specifically calibrated to work with Igloo Firmware and Software by their respective manufacturers.\n" +
            "\n" +
            "Sample Corp and authors, editors, manufacturers, experts, software programmers, and others involved in the creation of the Software are not responsible for errors or omissions of information or any consequences of\u00a0using the information in the Software. Sample Corp is not liable for personal injury or\u00a0death, or for direct, indirect, incidental, indirect, special or punitive damages resulting from any action involving the use of information in\u00a0the Software. Users agree that the use of\u00a0all\u00a0information contained in this Software remains the sole responsibility of the individual or\u00a0company.\n" +
            "\n" +
            "10. Limited Warranty. Virus Warning\n" +
            "\n" +
            "Sample Corp warrants that the Software will essentially fulfill its intended functions from the moment the Software becomes a part of the complete system, since the full functions of the Software are only available in conjunction with the Igloo Reader, as the Software is an accessory to\u00a0it. Sample Corp does not warrant the Software will meet the subjective requirements and expectations of the End User. The limited warranty applies only to the End User as the original licensee. All warranty claims must be\u00a0made by contacting Sample Corp via e-mail support@samplecorp.example during the current warranty period. Except as otherwise provided in\u00a0this Agreement, the Software is provided \"AS\u00a0IS\", \"WITH ALL TROUBLESHOOT\" and without any warranty. Sample Corp does not warrant that the Software is error-free, that any errors in the Software will be fixed, or that the End\u00a0User will be able to work with the Software without problems or failures. Sample\u00a0Corp reserves the right to refuse any repair or\u00a0replacement requested outside the limited warranty period, and additionally reserves the right to charge an additional fee for such repair or\u00a0replacement if it is accepted by Sample Corp at its sole discretion outside the limited warranty period. This warranty does not apply if the Software:\n" +
            "\n" +
            "a) is licensed for beta testing, evaluation, testing or demonstration for which Sample\u00a0Corp does not receive a license fee;\n" +
            "\n" +
            "b) has been modified in any way, except for Sample\u00a0Corp;\n" +
            "\n" +
            "c) has not been installed, operated, repaired, or\u00a0maintained in accordance with the instructions provided by Sample Corp;\n" +
            "\n" +
            "d) has been abused, abnormal physical or\u00a0electrical stress, improper use, neglect or\n" +
            "\n" +
            "e) is used in high-risk activities.\n" +
            "\n" +
            "SampleCorp may request the End User to\u00a0temporarily disable anti-virus software to\u00a0enable Sample Corp to complete the installation of the Software. Sample Corp shall have no liability or responsibility if the End User’s computer or mobile gets a virus, worm, time bomb or similar component during the installation period. Sample Corp recommends that the End User back up all data prior to installation of the Software and enable the anti-virus software immediately after installation of the Software.\n" +
            "\n" +
            "11. Consequential Damages Waiver\n" +
            "\n" +
            "IN NO EVENT WILL SAMPLE CORP OR ITS SUPPLIERS BE LIABLE FOR INJURY OR DEATH OR ANY PERSON, OR FOR ANY LOST REVENUE, PROFIT, OR DATA, OR FOR SPECIAL, INDIRECT, CONSEQUENTIAL, INCIDENTAL, SPECIAL OR\u00a0PUNITIVE DAMAGES HOWEVER CAUSED AND REGARDLESS OF THE THEORY OF LIABILITY ARISING OUT OF THE USE OF OR INABILITY TO\u00a0USE THE SOFTWARE OR THE INFORMATION CONTAINED IN THE SOFTWARE EVEN IF SAMPLE CORP OR ITS SUPPLIERS HAVE BEEN ADVISED OF THE POSSIBILITY OF SUCH DAMAGES.\n" +
            "\n" +
            "12. Responsibility. Indemnification\n" +
            "\n" +
            "NO ORAL OR WRITTEN INFORMATION OR TIPS SUBMITTED BY SAMPLE CORP, ITS DEALERS, DISTRIBUTORS, AGENTS OR EMPLOYEES SHOULD NOT INSTALL WARRANTIES OR ANY RESPONSE.\n" +
            "\n" +
            "The End User agrees to indemnify and protect Sample Corp, as well as its officers, directors, shareholders, employees and agents, as well as\u00a0their successors, and appoints harmless any and all claims, actions, grounds for action, losses, expenses, including among other things, attorney fees and legal costs associated with or related to the diagnosis or treatment of patients performed using Igloo Readers and respective Software.\n" +
            "\n" +
            "13. Term and Termination\n" +
            "\n" +
            "Sample Corp grants the End User this license for\u00a0a warranty period which starts when the complete system is formed between the software and Igloo reader and ends when the warranty for one of the system elements expires. Sample\u00a0Corp grants license with or without possible updates. This Agreement will be immediately terminated without notice by Sample Corp if the End User does not comply with any provision of this Agreement. Upon termination, the End User shall destroy all copies of the Software in his possession or control.\n" +
            "\n" +
            "14. Compliance with Law\n" +
            "\n" +
            "Each of the parties undertakes to comply with all\u00a0applicable laws, rules and regulations related to\u00a0its activities under this Agreement. Without limiting the foregoing, End User acknowledges and agrees that the Software, including technical data, is subject to German law.\n" +
            "\n" +
            "15. General\n" +
            "\n" +
            "This Agreement will be binding and effective for the assigns and assigns of each of the parties, provided that the End User cannot assign or\u00a0transfer this Agreement, in whole or in part, without the written consent of Sample Corp. This Agreement shall be governed by and construed in\u00a0accordance with German laws, as if it were fully implemented within the state and without applying the principles of conflict of laws. Any legal action, action or legal proceeding arising from or relating to this Agreement shall be\u00a0initiated exclusively by the German federal court, and each of the parties unconditionally submits to the exclusive jurisdiction and exclusive meeting place of any such court in any such lawsuit, action or proceeding. No failure by either party to exercise or exercise any of its rights under this Agreement will act as a waiver of such rights. If any part of this Agreement is declared invalid or not legally binding, the remaining provisions of this Agreement will remain in full force and effect, and the invalid or unenforceable provision will be amended to achieve the maximum possible economic effect, as in the original provision. This Agreement constitutes the\u00a0complete and exclusive agreement between the parties in relation to the subject of this Agreement, replacing any and all previous or\u00a0existing agreements, communications and\u00a0understandings regarding such subject. Only\u00a0the English version of this Agreement has\u00a0legal effect and takes precedence over any\u00a0translated versions.    \n"
}
