/*
 * Supplies a fixed end-user licence agreement text as a map from locale to one multiline string
 * per language, built from two raw string literals with no templates and no runtime input. A
 * caller invokes an instance like a function and picks the entry for the user's locale, so
 * choosing a language, and any fallback when none matches, is left to that caller. Nothing is read
 * from disk or network and no state is kept between calls, so calls need no particular order. Each
 * call builds a new map around the same literal strings, and those literals are compile-time
 * constants.
 */
package co.dx365.dxcare.feature.onboarding.domain

import java.util.Locale

/**
 * Holds no fields and takes no constructor arguments, so every instance returns the same content.
 * One instance can be kept and shared, or a new one made for each use, with no difference in the
 * result.
 */
class GetTermsAgreementUseCase {

    /**
     * Declared as operator so a caller writes useCase() and gets a read-only Map<Locale, String>
     * with exactly two entries, English then Russian in iteration order. Lookup uses
     * Locale.equals, so only keys made of a bare language match: Locale.ENGLISH matches, but
     * Locale("ru", "RU") or Locale.US returns null, and a caller must reduce its locale to the
     * language alone or fall back itself. Both values are raw strings kept exactly as written: the
     * English one opens with a space and a newline and ends with trailing spaces. Markdown-style
     * markers such as double asterisks and angle-bracketed links stay as literal characters in the
     * returned text.
     */
    operator fun invoke() = mapOf(
        Locale.ENGLISH to """ 
**ACME**

**END USER LICENSE AGREEMENT**

PLEASE READ THIS END USER LICENSE AGREEMENT (THE "**AGREEMENT**")
CAREFULLY BEFORE USING THE SOFTWARE. THIS AGREEMENT IS A CONTRACT
BETWEEN (A) YOU (THE END USER AND/OR THE ORGANIZATION THAT YOU
REPRESENT) AND (B) LIMITED LIABILITY COMPANY ACME ("ACME"), WHICH
CONTROLS YOUR USE OF THE ACME SOFTWARE.

IF YOU DO NOT AGREE TO EACH AND EVERY TERM OF THIS AGREEMENT, THEN YOU
MAY NOT USE THE SOFTWARE. BY CLICKING "**I AGREE**", YOU ACCEPT ALL THE
TERMS OF THIS AGREEMENT. BY INSTALLING, COPYING, DOWNLOADING, OR
OTHERWISE USING THE SOFTWARE, YOU AGREE TO BE LEGALLY BOUND BY THIS
AGREEMENT.

**1. Terms**

Unless otherwise specified, the following terms have the following
specific meanings within this Agreement:

1.1  **Acme Reader or Acme Firmware (FW)** - Software built into the
    Acme Reader analyzer, which is an integral part of it and is used
    to control its optical sensor, peripheral electronics, connection
    interfaces, and microcontroller, as well as to calibrate, read out
    and process lateral flow tests (LFTs), as well to export metadata.

1.2  **Acme or Acme App** (hereinafter referred to as the
    "**Software**") is an external software application designed for use
    on personal computers or mobile devices in locations where medical
    services are provided. In combination with the Acme Reader analyzer
    and its firmware, it allows the user to measure various LFTs, save
    and export the results. The Software complies with system and
    environmental security requirements. The software uses Logical
    Observation Identifiers Names and Codes (LOINC), which is a
    universal code system for identifying laboratory and clinical
    observations and related content (<https://loinc.org/license/>).

1.3  The **Acme Reader** analyzer is a portable electronic medical
    device for *in vitro* diagnostics for professional use, designed for
    reading and processing qualitative and quantitative lateral flow
    tests (LFTs).

1.4  The **End User** is a representative/employee of an organization
    (including a medical professional) who directly uses the Acme
    Reader analyzer and the Software while providing consulting and / or
    medical services.

**2. License. Intended use. Third-party components**

Under this Agreement, ACME grants you a single, non-exclusive license
for professional and commercial use of the Software. ACME reserves all
rights not expressly granted to you by this Agreement.

The intended purpose of the Software is to interact with the Acme
Reader analyzer, which is a product of ACME. The software can only be
fully used in combination with the Acme Reader analyzer, which, in
turn, can only be fully used in combination with LF tests. It is
intended to be used as part of the Acme platform, consisting of the
Acme Reader analyzer, the Software, and corresponding LF tests. The
Software can be used with either one or more Acme Reader analyzers as
available currently or at any point in the future, in which case the
Agreement will apply to all and any Acme Reader analyzers.

"**Third-Party Components**" means software, including open source
software, that is contained in or provided with the Software and
licensed by a third party under its own terms of use (the "Third-Party
Terms"). The Third-Party Components are governed solely by the
applicable Third-Party Terms and not by this Agreement. For certain
open-source software, the applicable Third-Party Terms may entitle you
to receive relevant source files. You can get the relevant source files
for such open-source software in special locations, which ACME can
specify.

**3. Updates**

For the purposes of this Agreement, the term "Software" also includes
all updates, bug fixes or modified versions (collectively "**Updates**")
of the Software licensed or provided to the End User by ACME or an
authorized Software distributor. This Agreement applies to each Update,
unless ACME or an authorized distributor provides other terms for the
Update. In the event of a conflict between this Agreement and other
terms with respect to Updates, the other terms shall prevail. The
Software on your computer or mobile device, if connected to the
Internet, may automatically access ACME resources to check whether new
Software versions or Updates are available to maintain the
functionality, performance or security of the Software and to facilitate
the provision of support or other services provided to you.
Notwithstanding the foregoing, ACME is not obliged to develop or
provide any Updates under this Agreement. If Updates are developed or
provided, the End User acknowledges and agrees that:

**a)** The End User is not granted a license or rights to use any such
Updates unless the End User has a valid license for the source Software;

**b)** The End User's use of Updates is limited to the ACME equipment
originally purchased by the End User. The End User acknowledges and
agrees that any obligations of ACME to support and/or offer support for
earlier Software versions may be terminated if an Update is available;

**c)** If there are Updates that significantly change the features of a
previous version of the Software, additional consent may be required to
use the new version, the non-provision of which will make the use of the
new version impossible;

**d)** The Software can notify the user about Acme Reader firmware
updates and can be used for Acme Reader firmware updates, in which case
the Software will set up a connection to receive such updates and inform
the End User of the settings made;

**e)** ACME has the right to release additional parts to the Acme
Reader analyzer (in addition to the basic version) that are or may be
compatible with the current version of the Software. A notification will
be sent during the Software update.

**4. Intellectual property rights. Notifications of rights.**

All intellectual property rights in the Software and End-User
documentation belong to ACME and are protected by law, including, but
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
performance tests without the permission of ACME;

**g)** Use it in any other way not expressly permitted by this
Agreement.

**6. Support Services**

At certain times, and its sole discretion, ACME may provide you with
technical support for the Software (the "**Support Services**") at
<https://acme.example/support>. The official manufacturer or ACME
reserve the right to change, suspend or terminate the Support Services
at any time and for any reason.

**7. Feedback**

You agree that ACME may request feedback, suggestions or other
information or materials related to the Software from you via email or
otherwise ("**Feedback**"). Such Feedback will not be confidential and
will become the exclusive property of ACME.

ACME will have the right to use and distribute such Feedback for any
purpose, commercial or otherwise, without requesting your confirmation
or providing you with compensation. You waive and transfer to us any
rights that you may have to such Feedback (including any copyright or
moral rights).

**8. Confidential Information. Personal Data**

The End User agrees that they will not disclose or, except as expressly
permitted by this Agreement, use any Software or other technical or
other confidential information disclosed to the End User by ACME
(collectively "**Confidential Information**"). The End User acknowledges
that the Software is a trade secret of ACME the disclosure of which may
cause any kind of damage to ACME, which will be eliminable by a
compensation for damages. Thus, ACME will be entitled to a preliminary
and permanent injunction or other fair judgment in the event of any
violation of this section.

The Software will collect, combine, process and use important and
technical logs and anonymous statistics that are necessary to analyze,
support and improve the Software, as well as to improve the service as
described in the ACME Privacy Policy at <https://acme.example/legal>.
ACME will maintain appropriate administrative, physical and technical
security measures designed to protect the security, privacy and
integrity of End User data. ACME may share the collected data with
third-party service providers in accordance with the Privacy Policy in
order to assist in the provision and improvement of the Software.

The End User is responsible for all cases of saving and sending the
results, as it always depends on the End User’s direct actions. The End
User is responsible the device’s memory card or on the End User’s hard
drive are not encrypted.

**9. Medical Information. Refusal of Medical Information**

The information contained in the Software is intended to inform
(demonstrate the result to) the End User about the concentration of
substances in biological samples obtained from people using the Acme
Reader analyzer and exclusively LF tests that their respective
manufacturers especially calibrated to work with Acme Firmware and
Software.

ACME, the authors, developers and other persons involved in the
creation of the Software are not liable for errors or omissions in such
information or any consequences such information being used in the
Software. Taking into account the previous provision, the information
and clinical data obtained using the Acme Reader analyzer should be
evaluated exclusively in conjunction with other medical data. If there
are doubts about the accuracy of the data obtained using the Acme
Reader analyzer, the manufacturer recommends conducting additional
medical studies. ACME is not liable for personal injury or death, as
well as for direct, indirect, accidental, unintentional, actual or
punitive damages resulting from any actions of the End User related to
the use of such information in the Software. End Users agree that the
use of all information contained in this Software remains the sole
responsibility of the respective individual or company.

**10. Limited Warranty. Virus Alert**

ACME only guarantees that the Software will perform its intended
functions in combination with the Acme Reader analyzer, since the
Software is its auxiliary component. ACME does not guarantee that the
Software will meet the subjective requirements and expectations of the
End User. The limited warranty only applies to the End User as the
original licensee. All claims regarding the operation of the Software
must be submitted by contacting ACME via an email to
[support@acme.example](mailto:support@acme.example%20) during the
warranty period that ACME provides for the Acme Reader analyzer.
Unless otherwise specified in this Agreement, the Software is provided
"AS IS"," WITH ALL TROUBLESHOOTING " and without a warranty of any kind.
ACME does not guarantee that the Software is error-free, that any
errors in the Software will be corrected, or that the End User will be
able to work with the Software without issues or failures. This warranty
does not cover issues caused by your actions or your failure to follow
the operating instructions, as well as events that are rightly
considered to be independent of ACME and/or the distributor. ACME
reserves the right to refuse any repairs or replacements requested
outside of the limited warranty period, and reserves the right to charge
an additional fee for such repairs or replacements if ACME accepts them
— in its sole discretion — outside of the limited warranty period. This
warranty does not apply if the Software:

**a)** Is licensed for beta testing, evaluation, testing, or
demonstration, for which ACME receives no license fees;

**b)** Has been modified in any way other than by ACME itself;

**c)** Was not installed, operated, repaired or maintained in accordance
with the instructions provided by ACME;

**d)** Has been subjected to misuse, non-intended use, abnormal physical
or electrical stress, or has been used negligently;

**e)** Is used in a high-risk environment.

ACME warns that it may be necessary to temporarily disable the End
User's antivirus software in order to install the Software. ACME
assumes no liability if the End User's computer or mobile device is
affected by a virus, worm, malicious program with an action timer or a
similar component during installation. ACME recommends that the End
User backs up all data before installing the Software and enables the
antivirus software immediately after installing the Software.

**11. Disclaimer of Liability for Consequential Damages**

IN NO EVENT WILL ACME OR ITS SUPPLIERS BE HELD LIABLE FOR THE INJURY OR
DEATH OF ANY PERSON, OR FOR ANY LOST REVENUE, PROFITS OR LOST DATA, OR
FOR DIRECT, INDIRECT, INCIDENTAL, UNINTENTIONAL, ACTUAL OR PUNITIVE
DAMAGES, REGARDLESS OF THEIR CAUSE AND TYPE OF LIABILITY, RESULTING FROM
THE USE OR INABILITY TO USE THE SOFTWARE OR THE INFORMATION CONTAINED IN
THE SOFTWARE, EVEN IF ACME OR ITS SUPPLIERS HAVE BEEN NOTIFIED OF THE
POSSIBILITY OF SUCH DAMAGES.

**12. Liability. Compensation for Damages**

NO ORAL, WRITTEN INFORMATION OR ADVICE PROVIDED BY ACME, ITS DEALERS,
DISTRIBUTORS, AGENTS OR EMPLOYEES SHALL BE DEEMED AS PROVIDING ANY
GUARANTEES OR ANSWERS OF ANY KIND.

The End User agrees to indemnify, defend, and hold ACME, and its
officers, directors, shareholders, employees and agents, as well as
their successors, harmless from any claims, actions, causes of action,
damages, expenses, including but not limited to fees of legal
consultants, as well as expenses for legal services related to the
diagnosis or treatment of patients performed using the Acme Reader
analyzer and related Software.

**13. Validity and Termination**

ACME grants the End User this license for the entire period of use of
the Acme Reader analyzer. ACME provides a license with or without
possible updates. This Agreement will be terminated immediately without
notice from ACME if the End User does not comply with any provision of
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
without the written consent of ACME. This Agreement shall be governed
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

**Acme App**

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
""",
        Locale("ru") to """
**ACME**

**ЛИЦЕНЗИОННОЕ СОГЛАШЕНИЕ С КОНЕЧНЫМ ПОЛЬЗОВАТЕЛЕМ НА ПРОГРАММНОЕ
ОБЕСПЕЧЕНИЕ**

ПЕРЕД ИСПОЛЬЗОВАНИЕМ ПРОГРАММНОГО ОБЕСПЕЧЕНИЯ ВНИМАТЕЛЬНО ПРОЧТИТЕ
ЛИЦЕНЗИОННОЕ СОГЛАШЕНИЕ С КОНЕЧНЫМ ПОЛЬЗОВАТЕЛЕМ НА ПРОГРАММНОЕ
ОБЕСПЕЧЕНИЕ (ДАЛЕЕ - **«СОГЛАШЕНИЕ»**). НАСТОЯЩЕЕ СОГЛАШЕНИЕ
ПРЕДСТАВЛЯЕТ СОБОЙ ДОГОВОР МЕЖДУ (А) ВАМИ (КОНЕЧНЫМ ПОЛЬЗОВАТЕЛЕМ И/ИЛИ
ОРГАНИЗАЦИЕЙ, КОТОРУЮ ВЫ ПРЕДСТАВЛЯЕТЕ) И (Б) ОБЩЕСТВОМ С ОГРАНИЧЕННОЙ
ОТВЕТСТВЕННОСТЬЮ «АКМЕ» (ДАЛЕЕ «АКМЕ»), КОТОРЫЙ РЕГУЛИРУЕТ ИСПОЛЬЗОВАНИЕ
ВАМИ ПРОГРАММНОГО ОБЕСПЕЧЕНИЯ ACME.

ЕСЛИ ВЫ НЕ СОГЛАСНЫ СО ВСЕМИ УСЛОВИЯМИ НАСТОЯЩЕГО СОГЛАШЕНИЯ, ТО
ИСПОЛЬЗОВАНИЕ ПРОГРАММНОГО ОБЕСПЕЧЕНИЯ ВАМИ НЕВОЗМОЖНО. НАЖИМАЯ
**«СОГЛАШАЮСЬ»**, ВЫ ПРИНИМАЕТЕ ВСЕ УСЛОВИЯ НАСТОЯЩЕГО СОГЛАШЕНИЯ.
УСТАНАВЛИВАЯ, КОПИРУЯ, ЗАГРУЖАЯ ИЛИ ИНЫМ ОБРАЗОМ ИСПОЛЬЗУЯ ПРОГРАММНОЕ
ОБЕСПЕЧЕНИЕ, ВЫ СОГЛАШАЕТЕСЬ С ЮРИДИЧЕСКИМИ ОБЯЗАТЕЛЬСТВАМИ ПО
НАСТОЯЩЕМУ СОГЛАШЕНИЮ.

**1. Термины, используемые в настоящем Соглашении**

Во всех случаях использования в настоящем Соглашении, если не указано
иное, следующие термины имеют следующие конкретные значения:

1.1  **Прошивка Acme Reader или Acme Firmware (FW)** - программное
    обеспечение, встроенное в анализатор Acme Reader, являющееся его
    неотъемлемой частью и предназначенное для управления оптическим
    датчиком, периферийной электроникой, интерфейсами подключения и
    микроконтроллером, а также для выполнения калибровки, считывания и
    обработки иммунохроматорграфических анализов на тест-полосках
    (ИХА-тестов), а также экспорта метаданных.

1.2  **Acme или Acme App** (далее **«Программное обеспечение»**) — это
    внешнее программное приложение, предназначенное для использования на
    компьютере или мобильном устройстве в местах предоставления
    медицинских услуг и в сочетании со анализатором Acme Reader и его
    прошивкой, оно позволяет производить измерения различных ИХА-тестов,
    сохранять и экспортировать результаты. Обратите внимание, что
    Программное обеспечение соответствует требованиям безопасности
    системы и среды. Программное обеспечение использует клиническую
    номенклатуру, называемую Логическими названиями и кодами
    идентификаторов исследований (LOINC), которая предоставляет
    универсальную систему кодов для идентификации лабораторных,
    клинических наблюдений и связанного с ними содержимого
    (<https://loinc.org/license/>).

1.3  **Анализатор Acme Reader** – это портативное электронное
    медицинское изделие для диагностики *in vitro* для профессионального
    использования, предназначенное для считывания, обработки анализа
    качественных и количественных иммунохроматографических
    экспресс-тестов (ИХА-тесты).

1.4  **Конечный пользователь** – представитель/сотрудник организации (в
    том числе, медицинский работник), непосредственно использующий
    анализатор Acme Reader и Программное обеспечение при оказании
    консультационных и/или медицинских услуг.

**2. Лицензия. Предусмотренное назначение. Сторонние компоненты**

В соответствии с условиями настоящего Соглашения АКМЕ предоставляет вам
единую неисключительную лицензию на профессиональное и коммерческое
использование Программного обеспечения. АКМЕ сохраняет за собой все
права, прямо не предоставленные вам настоящим Соглашением.

Предусмотренное назначение Программного обеспечения – взаимодействовать
с изделием АКМЕ – анализатором Acme Reader. Программное обеспечение
может полностью использоваться только в сочетании со анализатором Acme
Reader, который, в свою очередь, может полностью использоваться только в
сочетании с ИХА-тестами. Оно предназначено для использования как часть
платформы Acme, состоящей из анализатора Acme Reader, Программного
обеспечения и ИХА-тестов. Программное обеспечение может использоваться
как с одним, так и с несколькими анализаторами Acme Reader в настоящий
момент или в будущем, в этом случае Соглашение будет применяться ко всем
анализаторам Acme Reader.

**«Сторонние компоненты»** – это программное обеспечение, включая
программное обеспечение с открытым исходным кодом, которое содержится в
Программном обеспечении или предоставляется вместе с ним и лицензируется
третьей стороной в соответствии с ее собственными условиями
использования (далее - «Сторонние условия»). Сторонние компоненты
регулируются исключительно применимыми Сторонними условиями, а не
настоящим Соглашением. Для определенного программного обеспечения с
открытым исходным кодом применимые Сторонние условия могут дать вам
право на получение соответствующих исходных файлов. Вы можете получить
соответствующие исходные файлы для такого программного обеспечения с
открытым исходным кодом в специальных местах, которые АКМЕ может
указать.

**3. Обновления**

Для целей настоящего Соглашения термин «Программное обеспечение» также
включает все обновления, исправления ошибок или модифицированные версии
(далее совместно именуемые **«Обновления»**) Программного обеспечения,
лицензированного или предоставленного Конечному пользователю от АКМЕ или
уполномоченным дистрибьютором Программного обеспечения. Настоящее
Соглашение применяется к каждому Обновлению, если АКМЕ или
уполномоченный дистрибьютор не предоставляют другие условия для
Обновления. В случае противоречий между настоящим Соглашением и другими
условиями в отношении Обновлений, другие условия имеют преимущественную
силу. Программное обеспечение на вашем компьютере или мобильном
устройстве, если они подключены к Интернету, может автоматически
получать доступ к ресурсам АКМЕ, чтобы проверять, доступны ли новые
версии Программного обеспечения или Обновления для поддержания
функциональности, рабочих характеристик или безопасности Программного
обеспечения и облегчения предоставления поддержки или других
предоставляемых вам услуг. Несмотря на вышесказанное, АКМЕ не обязана
разрабатывать или предоставлять какие-либо Обновления в соответствии с
настоящим Соглашением. Если Обновления разрабатываются или
предоставляются, то Конечный пользователь признает и соглашается с тем,
что:

**a)** Конечному пользователю не предоставляется лицензия или права на
использование любых таких Обновлений, если Конечный пользователь не
имеет действующей лицензии на исходное Программное обеспечение;

**b)** Использование Конечным пользователем Обновлений ограничено
оборудованием от АКМЕ, первоначальным покупателем которого является
Конечный пользователь. Конечный пользователь признает и соглашается с
тем, что любые обязательства АКМЕ по поддержке и/или предложению
поддержки для более ранней версии Программного обеспечения могут быть
прекращены, если доступно Обновление;

**c)** При наличии Обновлений, которые существенно изменяют функции
предыдущей версии Программного обеспечения, может потребоваться
дополнительное согласие на использование новой версии, в противном
случае использование новой версии будет недоступно;

**d)** Программное обеспечение может уведомлять об обновлении прошивки
Acme Reader и может использоваться для обновлений прошивки Acme
Reader, и в этом случае Программное обеспечение устанавливает связь для
получения этих обновлений и информирует Конечного пользователя о
выполненных настройках;

**e)** АКМЕ имеет право выпускать дополнительные части к анализатору
Acme Reader (в дополнение к базовой версии), которые являются или могут
быть совместимы с текущей версией Программного обеспечения. Уведомление
будет отправлено во время обновления Программного обеспечения.

**4. Права интеллектуальной собственности. Уведомления о правах.**

Все права интеллектуальной собственности на Программное обеспечение и
документацию Конечного пользователя принадлежат АКМЕ и защищены
законодательно, включая, помимо прочего, применимые законы об авторском
праве, коммерческой тайне, патентах и товарных знаках. Вам не
разрешается удалять из Программного обеспечения какие-либо
идентификационные данные продукта, уведомления об авторских правах или
имущественные ограничения.

Конечный пользователь обязуется не удалять любую идентификацию продукта,
товарные знаки, авторские права, патенты и уведомления о других
собственнических правах на все копии Программного обеспечения в любой
форме, а также поддерживать и воспроизводить их в той же форме и таким
же образом, что и такие товарные знаки, авторские права, патенты и
уведомления о других правах собственности, включенные в Программное
обеспечение.

**5. Лицензионные ограничения**

За исключением случаев, когда иное прямо предусмотрено настоящим
Соглашением, Конечный пользователь не имеет права и не должен:

**a)** вносить исправления или иным образом модифицировать или
адаптировать Программное обеспечение или создавать производные работы и
продукты на основе Программного обеспечения, либо разрешать третьим
сторонам совершать эти действия;

**b)** создавать или распространять копии Программного обеспечения, либо
передавать Программное обеспечение в электронном виде с одного
компьютера/мобильного устройства на другой/другое или передавать по
сети;

**c)** детранслировать, переводить, осуществлять обратное
проектирование, дизассемблировать или иным образом преобразовывать
Программное обеспечение в удобочитаемую форму;

**d)** сдавать в аренду, лизинг или предоставлять сублицензию на
Программное обеспечение;

**e)** использовать Программное обеспечение для разработки любого
продукта, имеющего ту же основную функцию, что и Программное
обеспечение;

**f)** публиковать или иным образом обнародовать результаты любых
испытаний рабочих характеристик Программного обеспечения без разрешения
АКМЕ;

**g)** использовать любым другим способом, прямо не разрешенным
настоящим Соглашением.

**6. Службы поддержки**

В определенные моменты времени, по единоличному усмотрению АКМЕ, может
предоставлять вам техническую поддержку Программного обеспечения (далее 
\- **«Службы поддержки»**) по адресу <https://acme.example/support>.
Официальный производитель или АКМЕ оставляют за собой право изменять,
приостанавливать и прекращать действие Служб поддержки в любой момент
времени и по любой причине.

**7. Отзывы**

Вы соглашаетесь с тем, что АКМЕ может запрашивать у вас отзывы,
предложения или другую информацию, или материалы, касающиеся
Программного обеспечения, по электронной почте или иным образом (далее -
**«Отзывы»**). Такие Отзывы не являются конфиденциальными и становятся
исключительной собственностью АКМЕ.

АКМЕ будет иметь право на неограниченное использование и распространение
таких Отзывов в любых целях, коммерческих или иных, без запроса у вас
подтверждения или предоставления вам компенсации. Вы отказываетесь от
таковых и передаете нам любые права, которые могут у вас быть на Отзыв
(включая любые авторские или моральные права).

**8. Конфиденциальная информация. Персональные данные**

Конечный пользователь соглашается с тем, что он не будет раскрывать или,
за исключением случаев, прямо разрешенных настоящим Соглашением,
использовать какое-либо Программное обеспечение или другую техническую,
или другую конфиденциальную информацию, раскрытую Конечному пользователю
со стороны АКМЕ (совместно именуемые - **«Конфиденциальная
информация»**). Конечный пользователь признает, что Программное
обеспечение является коммерческой тайной АКМЕ, раскрытие которой может
нанести любой ущерб АКМЕ, который может быть устранен только путем
возмещения ущерба. Соответственно, АКМЕ будет иметь право на
предварительный и постоянный судебный запрет и другое справедливое
судебное решение в случае любого нарушения настоящего раздела.

Программное обеспечение будет собирать, комбинировать, обрабатывать и
использовать важные и технические журналы и анонимную статистику,
которые необходимы для анализа, поддержки и улучшения Программного
обеспечения, а также в целях улучшения обслуживания, как это описано в
Политике конфиденциальности АКМЕ, доступной по адресу
<https://acme.example/legal>. АКМЕ будет поддерживать соответствующие
административные, физические и технические меры безопасности, которые
предназначены для защиты безопасности, конфиденциальности и целостности
данных Конечных пользователей. АКМЕ может передавать полученные данные
сторонним поставщикам услуг в соответствии с Политикой
конфиденциальности с целью помощи в предоставлении и улучшении
Программного обеспечения.

Конечный пользователь несет ответственность за все случаи сохранения и
отправки результатов, так как это всегда зависит от прямых действий
пользователя. Конечный пользователь несет ответственность, если на карте
памяти устройства или на жестком диске пользователя не включено
шифрование.

**9. Медицинская информация. Отказ от медицинской информации**

Информация, содержащаяся в Программном обеспечении, предназначена для
информирования (демонстрации результата) Конечного пользователя о
концентрации веществ в биологических образцах, полученных от людей с
использованием анализатора Acme Reader и исключительно с использованием
ИХА-теста, специально откалиброванного для работы с Прошивкой Acme и
Программным обеспечением их соответствующим производителем.

АКМЕ, авторы, программисты и другие лица, участвующие в создании
Программного обеспечения, не несут ответственности за ошибки в
информации или ее пропуски, либо любые последствия использования
информации в Программном обеспечении. Принимая во внимание
предшествующее положение, информация и клинические данные, получаемые с
помощью анализатора Acme Reader должны оцениваться исключительно в
комплексе с иными медицинскими данными. При наличии сомнений в точности
полученных с помощью анализатора Acme Reader данных производителем
рекомендовано проведение дополнительных медицинских исследований. АКМЕ
не несет материальной ответственности за телесные повреждения или
смерть, а также за прямой, косвенный, случайный, непреднамеренный,
фактический или штрафной ущерб, возникший в результате любых действий
Конечного пользователя, связанных с использованием информации в
Программном обеспечении. Конечные пользователи соглашаются с тем, что
использование всей информации, содержащейся в данном Программном
обеспечении, остается на исключительной ответственности физического лица
или компании.

**10. Ограниченная гарантия. Предупреждение о вирусах**

АКМЕ гарантирует, что Программное обеспечение в основном будет выполнять
свои предусмотренные функции только в сочетании со анализатором Acme
Reader, поскольку Программное обеспечение является его вспомогательным
компонентом. АКМЕ не гарантирует, что Программное обеспечение будет
соответствовать субъективным требованиям и ожиданиям Конечного
пользователя. Действие ограниченной гарантии распространяется только на
Конечного пользователя как на первоначального лицензиата. Все претензии
по работе Программного обеспечения необходимо подавать, связавшись с
АКМЕ по электронной почте
[support@acme.example](mailto:support@acme.example%20) в течение
гарантийного срока, предоставленного АКМЕ на анализатор Acme Reader.
Если иное не предусмотрено настоящим Соглашением, то Программное
обеспечение предоставляется на условиях «КАК ЕСТЬ», «СО ВСЕМ ВЫЯВЛЕНИЕМ
И УСТРАНЕНИЕМ НЕПОЛАДОК» и без каких-либо гарантий. АКМЕ не гарантирует,
что Программное обеспечение не содержит ошибок, что любые ошибки в
Программном обеспечении будут исправлены, или что Конечный пользователь
сможет работать с Программным обеспечением без проблем или сбоев.
Настоящая гарантия не распространяется на проблемы, вызванные вашими
действиями или несоблюдением вами инструкций по эксплуатации, а также
событиями, которые справедливо считаются независящими от АКМЕ, и/или
дистрибьютора. АКМЕ оставляет за собой право отказать в любом ремонте
или замене, запрошенном вне периода ограниченной гарантии, а также
сохраняет за собой право взимать дополнительную плату за такой ремонт
или замену, если АКМЕ принимает их по своему единоличному усмотрению вне
периода ограниченной гарантии. Данная гарантия не действует, если
Программное обеспечение:

**a)** лицензировано на бета-тестирование, оценку, тестирование или
демонстрацию, за которые АКМЕ не получает лицензионных вознаграждений;

**b)** было модифицировано каким-либо образом, кроме как самой АКМЕ;

**c)** было установлено, эксплуатировалось, ремонтировалось или
обслуживалось не в соответствии с инструкциями, предоставленными АКМЕ;

**d)** подвергалось злоупотреблению, ненормальным физическим или
электрическим нагрузкам, использовалось не по назначению, использовалось
небрежно;

**e)** используется в сфере деятельности с повышенным риском.

АКМЕ предупреждает, что может потребоваться временное отключение
антивирусного программного обеспечения Конечного пользователя, чтобы
выполнить установку Программного обеспечения. АКМЕ не несет никакой
материальной ответственности, если компьютер или мобильное устройство
Конечного пользователя будут поражены вирусом, червем, злонамеренной
программой с таймером действия или аналогичным компонентом во время
установки. АКМЕ рекомендует Конечному пользователю создать резервную
копию всех данных перед установкой Программного обеспечения и включить
антивирусное программное обеспечение сразу после установки Программного
обеспечения.

**11. Отказ от ответственности за косвенный ущерб**

НИ В КОЕМ СЛУЧАЕ АКМЕ ИЛИ ЕЕ ПОСТАВЩИКИ НЕ НЕСУТ МАТЕРИАЛЬНОЙ
ОТВЕТСТВЕННОСТИ ЗА ТРАВМЫ ИЛИ СМЕРТЬ ЛЮБОГО ЧЕЛОВЕКА, ИЛИ ЗА ЛЮБУЮ
УПУЩЕННУЮ ВЫРУЧКУ, ПРИБЫЛИ ИЛИ УТЕРЯННЫЕ ДАННЫЕ, ЛИБО ЗА ПРЯМОЙ,
КОСВЕННЫЙ, СЛУЧАЙНЫЙ, НЕПРЕДНАМЕРЕННЫЙ, ФАКТИЧЕСКИЙ ИЛИ ШТРАФНОЙ УЩЕРБ,
НЕЗАВИСИМО ОТ ЕГО ПРИЧИНЫ И ВИДА МАТЕРИАЛЬНОЙ ОТВЕТСТВЕННОСТИ,
ВОЗНИКАЮЩИЙ В РЕЗУЛЬТАТЕ ИСПОЛЬЗОВАНИЯ ИЛИ НЕВОЗМОЖНОСТИ ИСПОЛЬЗОВАНИЯ
ПРОГРАММНОГО ОБЕСПЕЧЕНИЯ ИЛИ ИНФОРМАЦИИ, СОДЕРЖАЩЕЙСЯ В ПРОГРАММНОМ
ОБЕСПЕЧЕНИИ, ДАЖЕ ЕСЛИ АКМЕ ИЛИ ЕЕ ПОСТАВЩИКИ БЫЛИ УВЕДОМЛЕНЫ О
ВОЗМОЖНОСТИ ТАКОГО УЩЕРБА.

**12. Ответственность. Возмещение ущерба**

НИКАКАЯ УСТНАЯ, ПИСЬМЕННАЯ ИНФОРМАЦИЯ ИЛИ СОВЕТЫ, ПРЕДОСТАВЛЕННЫЕ АКМЕ,
ЕЕ ДИЛЕРАМИ, ДИСТРИБЬЮТОРАМИ, АГЕНТАМИ ИЛИ СОТРУДНИКАМИ, НЕ ДАЮТ НИКАКИХ
ГАРАНТИЙ ИЛИ КАКИХ-ЛИБО ОТВЕТОВ.

Конечный пользователь соглашается возместить ущерб, защитить и оградить
АКМЕ, а также ее должностных лиц, директоров, акционеров, сотрудников и
агентов, а также их преемников, от ответственности за любые претензии,
иски, основания для исков, убытки, расходы, включая среди прочего,
вознаграждения юридическим консультантам и расходы на правовые услуги,
связанные с диагностикой или лечением пациентов, выполняемые с
использованием анализатора Acme Reader и соответствующего Программного
обеспечения.

**13. Срок действия и расторжение**

АКМЕ предоставляет Конечному пользователю данную лицензию на весь период
пользования анализатора Acme Reader. АКМЕ предоставляет лицензию с
возможными обновлениями или без них. Настоящее Соглашение будет
немедленно расторгнуто без подачи уведомления со стороны АКМЕ, если
Конечный пользователь не соблюдает какое-либо положение настоящего
Соглашения. После расторжения Конечный пользователь должен уничтожить
все копии Программного обеспечения, находящиеся в его пользовании и/или
под его контролем.

**14. Соблюдение законодательства**

Каждая из сторон обязуется соблюдать все применимые законы, регламенты и
положения, относящиеся к ее деятельности в рамках настоящего Соглашения.
Без ограничения вышеизложенного Конечный пользователь признает и
соглашается с тем, что Программное обеспечение, включая технические
данные, регулируется законодательством Российской Федерации.

**15. Общие положения**

Настоящее Соглашение будет иметь юридически обязательную силу и будет
действительным для правопреемников и правопреемников каждой из сторон
при условии, что Конечный пользователь не может уступать или передавать
настоящее Соглашение, полностью или частично, без письменного согласия
АКМЕ. Настоящее Соглашение регулируется и толкуется в соответствии с
законодательством Российской Федерации, как если бы оно было полностью
реализовано в государстве и без применения принципов коллизионного
права. Любые обращения в суд, иски или судебные разбирательства,
вытекающие из настоящего Соглашения или связанные с ним, должны
рассматриваться судом на территории Российской Федерации, определяемом в
соответствии с установленными действующим законодательством Российской
Федерации правилами подведомственности и подсудности. Никакое
неисполнение или исполнение какой-либо из сторон своих прав по
настоящему Соглашению не будет считаться отказом от таких прав. Если
какая-либо часть настоящего Соглашения будет объявлена недействительной
или не имеющей юридически обязательной силы, остальные положения
настоящего Соглашения останутся в полной юридический силе, а
недействительное или не имеющее исковой силы положение будет изменено
для достижения максимально возможного экономического эффекта, какой
имеется в исходном положении. Настоящее Соглашение представляет собой
полноту и исключительность договоренностей между сторонами в отношении
предмета настоящего Соглашения, заменяя собой все предыдущие или
существующие соглашения, переписку и договоренности относительно такого
предмета. Только русскоязычный вариант настоящего Соглашения имеет
юридическую силу и имеет приоритет над любыми переведенными вариантами.

**Acme App**

**Требования к безопасности системы и среды**

**1. Системные требования:**

-   Операционная система: Windows 7 (32- и 64-разрядная) или новее, либо
    MacOS версии 10.10 или новее;

-   Процессор: Intel Pentium 4 или новее с поддержкой SSE2;

-   Оперативная память: 1 ГБ;

-   Диск: 1 ГБ свободного места на диске;

-   Видеографика: разрешение 1 024 x 768 пикселей.

**2. Требования к безопасности среды:**

2.1. Требования к безопасности среды Windows.

Программное обеспечение разрешено использовать только в защищенной ОС, в
том числе, помимо прочего:

-   в обновленной версии ОС Windows;

-   в версии ОС Windows, срок службы или поддержки которой еще не
    закончился;

-   с активной защитой от вредоносных программ;

-   с активным межсетевым экраном;

-   с включенным контролем доступа пользователей.

2.2. Требования к безопасности среды MacOS.

Программное обеспечение разрешено использовать только в защищенной ОС, в
том числе, помимо прочего:

-   в обновленной версии MacOS;

-   в версии MacOS, срок службы или поддержки которой еще не закончился;

-   с активным межсетевым экраном;

-   с включенным контролем доступа пользователей.

Ред. от 31.03.2021
"""
    )
}
