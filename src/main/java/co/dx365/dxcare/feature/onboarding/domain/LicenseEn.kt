/*
 * Holds the full English text of an end user license agreement, followed by the software's system
 * and environment requirements, as one top-level compile-time string constant.
 */
package co.dx365.dxcare.feature.onboarding.domain

/**
 * The raw triple-quoted literal keeps the text exactly as typed, because no trimIndent or
 * trimMargin is applied. It starts with the space and line break after the opening quotes, ends
 * with the trailing spaces and line break before the closing quotes, and keeps the hard line
 * breaks inside paragraphs. Markdown-style markers are plain characters here: double asterisks,
 * single asterisks, angle-bracket links, bracketed link text and hyphen list items. Any screen
 * showing this value must parse them, or they appear literally. The text has no dollar sign, so no
 * template is expanded; adding one would be interpolated.
 */
const val LICENSE_TEXT_EN = """ 
**IGLOO**

**END USER LICENSE AGREEMENT**

PLEASE READ THIS END USER LICENSE AGREEMENT (THE "**AGREEMENT**")
CAREFULLY BEFORE USING THE SOFTWARE. THIS AGREEMENT IS A CONTRACT
BETWEEN (A) YOU (THE END USER AND/OR THE ORGANIZATION THAT YOU
REPRESENT) AND (B) LIMITED LIABILITY COMPANY IGLOO ("IGLOO"), WHICH
CONTROLS YOUR USE OF THE IGLOO SOFTWARE.

IF YOU DO NOT AGREE TO EACH AND EVERY TERM OF THIS AGREEMENT, THEN YOU
MAY NOT USE THE SOFTWARE. BY CLICKING "**I AGREE**", YOU ACCEPT ALL THE
TERMS OF THIS AGREEMENT. BY INSTALLING, COPYING, DOWNLOADING, OR
OTHERWISE USING THE SOFTWARE, YOU AGREE TO BE LEGALLY BOUND BY THIS
AGREEMENT.

**1. Terms**

Unless otherwise specified, the following terms have the following
specific meanings within this Agreement:

1.1  **Igloo Reader or Igloo Firmware (FW)** - Software built into the
    Igloo Reader analyzer, which is an integral part of it and is used
    to control its optical sensor, peripheral electronics, connection
    interfaces, and microcontroller, as well as to calibrate, read out
    and process lateral flow tests (LFTs), as well to export metadata.

1.2  **Igloo or Igloo App** (hereinafter referred to as the
    "**Software**") is an external software application designed for use
    on personal computers or mobile devices in locations where medical
    services are provided. In combination with the Igloo Reader analyzer
    and its firmware, it allows the user to measure various LFTs, save
    and export the results. The Software complies with system and
    environmental security requirements. The software uses Logical
    Observation Identifiers Names and Codes (LOINC), which is a
    universal code system for identifying laboratory and clinical
    observations and related content (<https://loinc.org/license/>).

1.3  The **Igloo Reader** analyzer is a portable electronic medical
    device for *in vitro* diagnostics for professional use, designed for
    reading and processing qualitative and quantitative lateral flow
    tests (LFTs).

1.4  The **End User** is a representative/employee of an organization
    (including a medical professional) who directly uses the Igloo
    Reader analyzer and the Software while providing consulting and / or
    medical services.

**2. License. Intended use. Third-party components**

Under this Agreement, IGLOO grants you a single, non-exclusive license
for professional and commercial use of the Software. IGLOO reserves all
rights not expressly granted to you by this Agreement.

The intended purpose of the Software is to interact with the Igloo
Reader analyzer, which is a product of IGLOO. The software can only be
fully used in combination with the Igloo Reader analyzer, which, in
turn, can only be fully used in combination with LF tests. It is
intended to be used as part of the Igloo platform, consisting of the
Igloo Reader analyzer, the Software, and corresponding LF tests. The
Software can be used with either one or more Igloo Reader analyzers as
available currently or at any point in the future, in which case the
Agreement will apply to all and any Igloo Reader analyzers.

"**Third-Party Components**" means software, including open source
software, that is contained in or provided with the Software and
licensed by a third party under its own terms of use (the "Third-Party
Terms"). The Third-Party Components are governed solely by the
applicable Third-Party Terms and not by this Agreement. For certain
open-source software, the applicable Third-Party Terms may entitle you
to receive relevant source files. You can get the relevant source files
for such open-source software in special locations, which IGLOO can
specify.

**3. Updates**

For the purposes of this Agreement, the term "Software" also includes
all updates, bug fixes or modified versions (collectively "**Updates**")
of the Software licensed or provided to the End User by IGLOO or an
authorized Software distributor. This Agreement applies to each Update,
unless IGLOO or an authorized distributor provides other terms for the
Update. In the event of a conflict between this Agreement and other
terms with respect to Updates, the other terms shall prevail. The
Software on your computer or mobile device, if connected to the
Internet, may automatically access IGLOO resources to check whether new
Software versions or Updates are available to maintain the
functionality, performance or security of the Software and to facilitate
the provision of support or other services provided to you.
Notwithstanding the foregoing, IGLOO is not obliged to develop or
provide any Updates under this Agreement. If Updates are developed or
provided, the End User acknowledges and agrees that:

**a)** The End User is not granted a license or rights to use any such
Updates unless the End User has a valid license for the source Software;

**b)** The End User's use of Updates is limited to the IGLOO equipment
originally purchased by the End User. The End User acknowledges and
agrees that any obligations of IGLOO to support and/or offer support for
earlier Software versions may be terminated if an Update is available;

**c)** If there are Updates that significantly change the features of a
previous version of the Software, additional consent may be required to
use the new version, the non-provision of which will make the use of the
new version impossible;

**d)** The Software can notify the user about Igloo Reader firmware
updates and can be used for Igloo Reader firmware updates, in which case
the Software will set up a connection to receive such updates and inform
the End User of the settings made;

**e)** IGLOO has the right to release additional parts to the Igloo
Reader analyzer (in addition to the basic version) that are or may be
compatible with the current version of the Software. A notification will
be sent during the Software update.

**4. Intellectual property rights. Notifications of rights.**

All intellectual property rights in the Software and End-User
documentation belong to IGLOO and are protected by law, including, but
not limited to, applicable copyright, trade secret, patent, and
trademark laws. You are not allowed to remove any product identification
data, copyright notices or proprietary restrictions from the Software.

The End User undertakes not to remove any product identification,
trademarks, copyrights, patents or notices of other proprietary rights
in all copies of the Software in any form, and to maintain and reproduce
them in the same form and in the same manner as such trademarks,
copyrights, patents or notices of other proprietary rights that are
included in the Software.

**5. License Restrictions**

Except as otherwise expressly provided in this Agreement, the End User
may not:

**a)** Make corrections or otherwise modify or adapt the Software or
create derivative works and products based on the Software, or allow
third parties to do so;

**b)** Create or distribute copies of the Software, or transfer the
Software electronically from one computer/mobile device to another, or
transmit it over a network;

**c)** Decompile, translate, reverse engineer, disassemble the Software
or otherwise transform it into a human-readable form;

**d)** Lease or sublicense the Software;

**e)** Use the Software to develop any product that has the same basic
functionality as the Software;

**f)** Publish or otherwise make public the results of any Software
performance tests without the permission of IGLOO;

**g)** Use it in any other way not expressly permitted by this
Agreement.

**6. Support Services**

At certain times, and its sole discretion, IGLOO may provide you with
technical support for the Software (the "**Support Services**") at
<https://vendor.example/dxcare>. The official manufacturer or IGLOO
reserve the right to change, suspend or terminate the Support Services
at any time and for any reason.

**7. Feedback**

You agree that IGLOO may request feedback, suggestions or other
information or materials related to the Software from you via email or
otherwise ("**Feedback**"). Such Feedback will not be confidential and
will become the exclusive property of IGLOO.

IGLOO will have the right to use and distribute such Feedback for any
purpose, commercial or otherwise, without requesting your confirmation
or providing you with compensation. You waive and transfer to us any
rights that you may have to such Feedback (including any copyright or
moral rights).

**8. Confidential Information. Personal Data**

The End User agrees that they will not disclose or, except as expressly
permitted by this Agreement, use any Software or other technical or
other confidential information disclosed to the End User by IGLOO
(collectively "**Confidential Information**"). The End User acknowledges
that the Software is a trade secret of IGLOO the disclosure of which may
cause any kind of damage to IGLOO, which will be eliminable by a
compensation for damages. Thus, IGLOO will be entitled to a preliminary
and permanent injunction or other fair judgment in the event of any
violation of this section.

The Software will collect, combine, process and use important and
technical logs and anonymous statistics that are necessary to analyze,
support and improve the Software, as well as to improve the service as
described in the IGLOO Privacy Policy at <https://vendor.example/legal>.
IGLOO will maintain appropriate administrative, physical and technical
security measures designed to protect the security, privacy and
integrity of End User data. IGLOO may share the collected data with
third-party service providers in accordance with the Privacy Policy in
order to assist in the provision and improvement of the Software.

The End User is responsible for all cases of saving and sending the
results, as it always depends on the End User’s direct actions. The End
User is responsible the device’s memory card or on the End User’s hard
drive are not encrypted.

**9. Medical Information. Refusal of Medical Information**

The information contained in the Software is intended to inform
(demonstrate the result to) the End User about the concentration of
substances in biological samples obtained from people using the Igloo
Reader analyzer and exclusively LF tests that their respective
manufacturers especially calibrated to work with Igloo Firmware and
Software.

IGLOO, the authors, developers and other persons involved in the
creation of the Software are not liable for errors or omissions in such
information or any consequences such information being used in the
Software. Taking into account the previous provision, the information
and clinical data obtained using the Igloo Reader analyzer should be
evaluated exclusively in conjunction with other medical data. If there
are doubts about the accuracy of the data obtained using the Igloo
Reader analyzer, the manufacturer recommends conducting additional
medical studies. IGLOO is not liable for personal injury or death, as
well as for direct, indirect, accidental, unintentional, actual or
punitive damages resulting from any actions of the End User related to
the use of such information in the Software. End Users agree that the
use of all information contained in this Software remains the sole
responsibility of the respective individual or company.

**10. Limited Warranty. Virus Alert**

IGLOO only guarantees that the Software will perform its intended
functions in combination with the Igloo Reader analyzer, since the
Software is its auxiliary component. IGLOO does not guarantee that the
Software will meet the subjective requirements and expectations of the
End User. The limited warranty only applies to the End User as the
original licensee. All claims regarding the operation of the Software
must be submitted by contacting IGLOO via an email to
[support@vendor.example](mailto:support@vendor.example%20) during the
warranty period that IGLOO provides for the Igloo Reader analyzer.
Unless otherwise specified in this Agreement, the Software is provided
"AS IS"," WITH ALL TROUBLESHOOTING " and without a warranty of any kind.
IGLOO does not guarantee that the Software is error-free, that any
errors in the Software will be corrected, or that the End User will be
able to work with the Software without issues or failures. This warranty
does not cover issues caused by your actions or your failure to follow
the operating instructions, as well as events that are rightly
considered to be independent of IGLOO and/or the distributor. IGLOO
reserves the right to refuse any repairs or replacements requested
outside of the limited warranty period, and reserves the right to charge
an additional fee for such repairs or replacements if IGLOO accepts them
— in its sole discretion — outside of the limited warranty period. This
warranty does not apply if the Software:

**a)** Is licensed for beta testing, evaluation, testing, or
demonstration, for which IGLOO receives no license fees;

**b)** Has been modified in any way other than by IGLOO itself;

**c)** Was not installed, operated, repaired or maintained in accordance
with the instructions provided by IGLOO;

**d)** Has been subjected to misuse, non-intended use, abnormal physical
or electrical stress, or has been used negligently;

**e)** Is used in a high-risk environment.

IGLOO warns that it may be necessary to temporarily disable the End
User's antivirus software in order to install the Software. IGLOO
assumes no liability if the End User's computer or mobile device is
affected by a virus, worm, malicious program with an action timer or a
similar component during installation. IGLOO recommends that the End
User backs up all data before installing the Software and enables the
antivirus software immediately after installing the Software.

**11. Disclaimer of Liability for Consequential Damages**

IN NO EVENT WILL IGLOO OR ITS SUPPLIERS BE HELD LIABLE FOR THE INJURY OR
DEATH OF ANY PERSON, OR FOR ANY LOST REVENUE, PROFITS OR LOST DATA, OR
FOR DIRECT, INDIRECT, INCIDENTAL, UNINTENTIONAL, ACTUAL OR PUNITIVE
DAMAGES, REGARDLESS OF THEIR CAUSE AND TYPE OF LIABILITY, RESULTING FROM
THE USE OR INABILITY TO USE THE SOFTWARE OR THE INFORMATION CONTAINED IN
THE SOFTWARE, EVEN IF IGLOO OR ITS SUPPLIERS HAVE BEEN NOTIFIED OF THE
POSSIBILITY OF SUCH DAMAGES.

**12. Liability. Compensation for Damages**

NO ORAL, WRITTEN INFORMATION OR ADVICE PROVIDED BY IGLOO, ITS DEALERS,
DISTRIBUTORS, AGENTS OR EMPLOYEES SHALL BE DEEMED AS PROVIDING ANY
GUARANTEES OR ANSWERS OF ANY KIND.

The End User agrees to indemnify, defend, and hold IGLOO, and its
officers, directors, shareholders, employees and agents, as well as
their successors, harmless from any claims, actions, causes of action,
damages, expenses, including but not limited to fees of legal
consultants, as well as expenses for legal services related to the
diagnosis or treatment of patients performed using the Igloo Reader
analyzer and related Software.

**13. Validity and Termination**

IGLOO grants the End User this license for the entire period of use of
the Igloo Reader analyzer. IGLOO provides a license with or without
possible updates. This Agreement will be terminated immediately without
notice from IGLOO if the End User does not comply with any provision of
this Agreement. Upon termination, the End User must destroy all copies
of the Software in their use and/or under their control.

**14. Compliance**

Each party undertakes to comply with all applicable laws and regulations
relating to its activities under this Agreement. Without limiting the
foregoing, the End User acknowledges and agrees that the Software,
including technical data, is governed by the laws of the Russian
Federation.

**15. Miscellaneous**

This Agreement will be legally binding and will be valid for the
successors and assignees of each of the parties, provided that the End
User will not assign or transfer this Agreement, in whole or in part,
without the written consent of IGLOO. This Agreement shall be governed
by and interpreted in accordance with the laws of the Russian
Federation, as if it were fully implemented on its territory and
disregarding any conflict of laws principles. Any appeals to a court,
claims or court proceedings arising out of or related to this Agreement
shall be considered by a Russian court determined in accordance with the
rules of jurisdiction established by the then-current Russian law. No
failure to perform or performance of each of the Parties’ rights under
this Agreement shall be deemed a waiver of such rights. If any part of
this Agreement is declared invalid or unenforceable, the remaining
provisions of this Agreement will remain in full force and effect, and
the invalid or unenforceable provision will be modified to achieve the
closest possible economic effect as the one contained in the original
provision. This Agreement constitutes the entire and exclusive agreement
between the Parties with respect to the subject matter of this Agreement
and supersedes all and any previous or existing agreements,
correspondence or arrangements with respect to such subject matter. Only
the Russian version of this Agreement is legally binding and takes
precedence over any translated versions.

**Igloo App**

**System and Environmental Requirements**

**1. System requirements:**

-   Operating system: Windows 7 (32-bit and 64-bit) or higher, or macOS
    version 10.10 or higher;

-   Processor: Intel Pentium 4 or higher with SSE2 support;

-   RAM: 1 GB;

-   Disk: 1 GB of free disk space;

-   Video graphics: resolution of 1024×768 pixels.

**2. Environmental requirements:**

2.1. Requirements for a Windows OS environment.

The software is only allowed to be used in a secure OS environment,
including but not limited to:

-   An up-to-date version of Windows OS;

-   A Windows OS version that has not yet reached its end of service
    life or end of support;

-   One with active malware protection;

-   One with an active firewall;

-   One with user access control enabled.

2.2. Security requirements for a macOS environment.

The software is only allowed to be used in a secure OS environment,
including but not limited to:

-   An up-to-date version of macOS;

-   A macOS version that has not yet reached its end of service life or
    end of support;

-   One with an active firewall;

-   One with user access control enabled.

Dd. March 31, 2021    
"""
