/*
 * Shows one of two fixed legal texts, picked by a LegalDocumentType, as a full-screen page with a
 * header and a scrollable body. Both texts are private top-level raw strings in this file, so they
 * are built once when the file's facade class is initialized and never change at runtime.
 * LegalDocumentScreen maps the type to a header title and to one of those strings through two
 * parallel when expressions. It then lays out a header row with a tappable back glyph and the
 * title, a thin divider, and a scrolling column that holds the whole text in a single Text.
 * Leaving the screen is left to the caller through onBackClick, and the only state the screen
 * keeps is the scroll position.
 */
package com.telsavia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsavia.app.ui.theme.TelsaviaColors

/**
 * Text shown for the Privacy type. Because it is a raw string, quotes and apostrophes appear as
 * written and no escape sequences are processed. A dollar sign followed by a name or a brace would
 * still be read as a string template, so adding one needs ${'$'}. trimIndent drops the blank first
 * line after the opening quotes and the blank last line before the closing ones. The body lines
 * start at column zero, so there is no common indent to strip, and every other line reaches the
 * screen unchanged, including the runs of empty lines between sections.
 */
private val TelsaviaPrivacyPolicy = """
Privacy Policy
This privacy policy applies to the Telsavia app for mobile devices, together with any related services operated by Brightwater Studio Ltd (collectively, the "Application"). Brightwater Studio Ltd is hereby referred to as the "Service Provider".


Information Collection and Use
The Application collects information when you download and use it. This information may include information such as

Your device's Internet Protocol address
The pages of the Application that you visit, the time and date of your visit, the time spent on those pages
The time spent on the Application
your mobile operating system you use

Cookies and tracking technologies
The Application or its third-party SDKs may use cookies, SDKs, pixels, and similar technologies to support functionality, analytics, or service delivery. Where required by applicable law, the Service Provider will obtain consent before using non-essential tracking technologies.


Location Information
The Application collects your device's location to provide location-based features, improve the Application, and support related services.

Geolocation Services: The Service Provider may use location data to provide location-based features or content.
Analytics and Improvements: Aggregated location data may help the Service Provider understand usage patterns and improve performance.
Third-Party Services: Location data may be shared with third-party services used to support Application functionality, subject to this privacy policy and applicable law.

Your Rights
You may request access to, correction of, or deletion of your personal data held by the Service Provider. To exercise these rights, or to withdraw consent where processing is based on consent, contact the Service Provider at contact@legal.example.


Your California privacy rights (CCPA/CPRA)
If you are a California resident, you have the right to know what personal information is collected, the right to delete personal information, the right to opt out of the sale or sharing of personal information, and the right to non-discrimination for exercising these rights. To exercise your CCPA/CPRA rights, contact the Service Provider at contact@legal.example.


Artificial Intelligence
The Application uses Artificial Intelligence (AI) technologies to enhance user experience and provide certain features. The profiles available for chat are AI generated not real people. The AI components may process user data to deliver personalized content, recommendations, or automated functionalities. All AI processing is performed in accordance with this privacy policy and applicable laws. If you have questions about the AI features or data processing, please contact the Service Provider.


The Service Provider may use the information you provide to send important information, required notices, and, where permitted by law, marketing communications.


For a better experience while using the Application, the Service Provider may require you to provide certain personally identifiable information, including but not limited to Name , age, dob, phone number. The information the Service Provider requests will be retained and used as described in this privacy policy.


Third Party Access
Only aggregated, anonymized data is periodically transmitted to external services to aid the Service Provider in improving the Application and their service. The Service Provider may share your information with third parties in the ways that are described in this privacy statement.


International Data Transfers
The Service Provider or its third-party service providers may transfer personal data to countries outside your country of residence, including outside the European Economic Area (EEA). Where applicable law requires safeguards for international transfers, the Service Provider will use appropriate mechanisms.

Standard Contractual Clauses (SCCs) approved by the European Commission
Adequacy decisions or other legally recognized transfer mechanisms
Your consent, where required and legally permitted
Data protection laws in other countries may differ from those in your jurisdiction. Where required by law, the Service Provider will apply appropriate safeguards and obtain any consent required for the transfer.


Please note that the Application utilizes third-party services that have their own Privacy Policy about handling data. Below are the links to the Privacy Policy of the third-party service providers used by the Application:

Google Analytics for Firebase

The Service Provider may disclose User Provided and Automatically Collected Information:

as required by law, such as to comply with a subpoena, or similar legal process;
when they believe in good faith that disclosure is necessary to protect their rights, protect your safety or the safety of others, investigate fraud, or respond to a government request;
with their trusted services providers who work on their behalf, do not have an independent use of the information the Service Provider discloses to them, and have agreed to adhere to the rules set forth in this privacy statement.

Opt-Out Rights
You can stop further collection of information from your mobile device by uninstalling the Application. Uninstalling will stop the Application from collecting data from your device, but it does not automatically delete information that has already been transmitted to the Service Provider or to third parties.

To request deletion of your personal data, to withdraw consent, or to exercise any of your rights, contact the Service Provider at contact@legal.example.


Data Retention Policy
The Service Provider retains personal data based on its necessity for the stated purposes:

User Provided Data: Retained for the duration of your use of the Application plus 12 months thereafter, unless longer retention is required by law
Automatically Collected Data: Retained for up to 24 months from collection, unless longer retention is required for legal compliance
Aggregated and Anonymized Data: Retained indefinitely as it no longer identifies you
Data required for legal compliance: Retained as long as required by applicable law
You may request deletion of your personal data, subject to any legal obligation to retain it. If you want the Service Provider to delete User Provided Data submitted through the Application, please contact them at contact@legal.example. Please note that some User Provided Data may be required for the Application to function properly.


Data Deletion
You can request deletion of your personal data or account by contacting the Service Provider at contact@legal.example. The Service Provider will process your request within the timeframes required by applicable law.

Upon verification of your identity, the Service Provider will delete your personal data from its systems, except where retention is required for legal compliance or legitimate business purposes.


Children
The Application is not intended for children under 18 years of age, or such higher age as required by applicable law. The Service Provider does not knowingly solicit data from children or market the Application to them.


Where parental or guardian consent is required under applicable law, the Application is not intended for use without that consent. The Service Provider does not knowingly collect personally identifiable information from children under 18 years of age in violation of applicable law. In the event the Service Provider discovers that a child has provided personal information, the Service Provider will immediately delete this from their servers. If you are a parent or guardian and you are aware that your child has provided the Service Provider with personal information, please contact the Service Provider (contact@legal.example) so that they will be able to take the necessary actions.


Security
The Service Provider is concerned about safeguarding the confidentiality of your information. The Service Provider provides physical, electronic, and procedural safeguards to protect information the Service Provider processes and maintains.


Data Breach Notification
If a data breach occurs that affects your personal data, the Service Provider will notify you in accordance with applicable legal requirements, including, where required, providing information about the nature of the breach and the steps being taken to address it.


Changes
The Service Provider may update this Privacy Policy from time to time. The Service Provider will notify you of material changes by posting the updated Privacy Policy with an effective date. Where required by law, the Service Provider will seek your consent to material changes before they take effect.


Previous versions of this Privacy Policy will be maintained and made available upon request by contacting the Service Provider at contact@legal.example.


This privacy policy is effective as of 2026-07-18


Your Consent
Where processing is based on consent, you provide that consent by affirmatively opting in to the relevant feature or action. You may withdraw consent at any time without affecting processing carried out before withdrawal. Processing based on other lawful bases is carried out as described above.


Contact Us
If you have any questions regarding privacy while using the Application, or have questions about the practices, please contact the Service Provider via email at contact@legal.example.
""".trimIndent()

/**
 * Text shown for the Terms type, built the same way as the privacy string above. Its first line
 * matches the header title chosen for Terms, so that title appears twice on screen: once in the
 * header and once as the first body line. Kotlin initializes a file's top-level properties
 * together, so this long string is created even when only the privacy text is displayed. Nothing
 * formats the string between here and the Text that draws it. Headings render in the same style as
 * paragraphs, and the blank lines in the literal are the only paragraph breaks.
 */
private val TelsaviaTermsAndConditions = """
Terms & Conditions
These terms and conditions apply to the Telsavia app for mobile devices, together with any related services operated by Brightwater Studio Ltd (collectively, the "Application"). Brightwater Studio Ltd is hereby referred to as the "Service Provider".


By downloading or using the Application, you agree to these Terms and Conditions. You should read them carefully before using the Application.


License to use the Application
Subject to your compliance with these Terms, the Service Provider grants you a limited, non-exclusive, non-transferable, revocable license to install and use the Application on a mobile device for personal or internal business purposes. You may not reproduce, distribute, modify, create derivative works from, reverse engineer, decompile, or disassemble the Application, except as and only to the extent that such activity is expressly permitted by applicable law.


Intellectual Property
The Service Provider retains all intellectual property rights in the Application, including its code, design, trademarks, service marks, trade names, logos, and branding (the "IP"). Nothing in these Terms grants you any license or right to use the Service Provider's trademarks, logos, or branding for any purpose. You agree not to remove, alter, or obscure any copyright, trademark, or other proprietary notices displayed in or on the Application.


Termination
The Service Provider may suspend your access to the Application or services if you materially breach these Terms. The Service Provider will provide you with written notice of the breach and, where the breach is capable of cure, you will have 14 days from receipt of notice to remedy the breach. If you fail to cure the breach within that period, the Service Provider may terminate your access.


The Service Provider may suspend or terminate your access immediately without notice if you violate applicable law, infringe intellectual property rights, or engage in activity that could cause harm to other users or the Service Provider.


Upon termination, your right to use the Application will end and you must delete all copies from your devices.


By accessing and using this Application, you represent that you are legally permitted to use it in your jurisdiction. You must be at least 18 years of age (the age of digital consent in your jurisdiction) to use the Application. If you are below 18, a parent or legal guardian must review and accept these Terms on your behalf.


Unauthorized copying, modification of the Application, any part of the Application, or the Service Provider's trademarks is strictly prohibited. Any attempts to extract the source code of the Application, translate the Application into other languages, or create derivative versions are not permitted. All trademarks, copyrights, database rights, and other intellectual property rights related to the Application remain the property of the Service Provider.


User-Generated Content and Acceptable Use
If this Application allows users to post, share, or upload content, you agree not to post content that:

Is illegal or violates third-party intellectual property rights (copyright, trademark, patents)
Is abusive, threatening, harassing, defamatory, or hate speech
Contains discrimination or incitement to violence or illegal activity
Is spam, phishing, or contains malware
Violates the privacy or personal data rights of others
Is misleading, false, or deceptive
Contains explicit violence or sexual content (unless age-gated appropriately)

The Service Provider reserves the right to:

Remove or disable access to content that violates these guidelines
Suspend or terminate accounts of users who repeatedly violate these guidelines
Cooperate with law enforcement if illegal content is reported
Moderate, filter, or hide content that violates these Terms, applicable law, or the guidelines set out above

Content submitted through the Application may be visible to other users or to the public, depending on how the Application functions.


If you believe content violates these Terms, infringes your rights, or is unlawful, you may report it to the Service Provider at contact@legal.example. The report should include enough information for the Service Provider to identify the content, evaluate the complaint, and contact you if follow-up is required.


Where the Application provides such features, you may also report content, block other users, or mute notifications directly through the Application's interface. The Service Provider will review in-app reports with the same standards described in these Terms.


The Service Provider may review reported content, request additional information where necessary, remove or restrict access to content, and take action against the responsible account where appropriate. Users affected by moderation decisions may contact the Service Provider at contact@legal.example to request further review. The Service Provider will respond to appeals within a reasonable period and provide the reasons for any upheld moderation decision, subject to applicable law.


By submitting User-Generated Content you grant the Service Provider a non-exclusive, worldwide, royalty-free license to use, reproduce, distribute, prepare derivative works of, display and perform the content in connection with the Application and the Service Provider's business. This license does not grant the Service Provider the right to sell or sublicense your content to third parties independently of the Application. You represent and warrant that you own or control all rights in the content you post and that use of the content does not violate these Terms or applicable law.


Your content may include personal data. Processing of personal data related to User-Generated Content is governed by the Privacy Policy. Do not post personal data of others without their consent.


The Service Provider is dedicated to ensuring that the Application is as beneficial and efficient as possible. As such, they reserve the right to modify the Application or charge for their services at any time and for any reason. The Service Provider assures you that any charges for the Application or its services will be clearly communicated to you.


Payment and Refund Policy
All payments made through Telsavia, including purchases of coins, virtual gifts, subscriptions, memberships, premium features, and any other paid digital services, are final and non-refundable, except where a refund is required by applicable law. Users are responsible for reviewing the price and purchase details before confirming payment. Unused virtual items, coins, benefits, or account balances have no cash value and cannot be exchanged, transferred for cash, or refunded after purchase, except where applicable law requires otherwise.

The Application stores and processes personal data that you have provided to the Service Provider in order to provide the Service. It is your responsibility to maintain the security of your mobile device and access to the Application.

The Service Provider strongly advises against jailbreaking or rooting your mobile device, which involves removing software restrictions and limitations imposed by the official operating system of your mobile device. Such actions could expose your mobile device to malware, viruses, malicious programs, compromise your mobile device's security features, and may result in the Application not functioning correctly or at all.

Third Party Services

Google Analytics for Firebase

Please be aware that the Service Provider does not assume responsibility for certain aspects. Some functions of the Application require an active internet connection, which can be Wi-Fi or provided by your mobile network provider. The Service Provider cannot be held responsible if the Application does not function at full capacity due to lack of access to Wi-Fi or if you have exhausted your data allowance.


If you are using the application outside of a Wi-Fi area, please be aware that your mobile network provider's agreement terms still apply. Consequently, you may incur charges from your mobile provider for data usage during the connection to the application, or other third-party charges. By using the application, you accept responsibility for any such charges, including roaming data charges if you use the application outside of your home territory (i.e., region or country) without disabling data roaming. If you are not the bill payer for the device on which you are using the application, they assume that you have obtained permission from the bill payer.


Similarly, the Service Provider cannot always assume responsibility for your usage of the application. For instance, it is your responsibility to ensure that your device remains charged. If your device runs out of battery and you are unable to access the Service, the Service Provider cannot be held responsible.


Nothing in these Terms shall limit any rights you have under applicable consumer protection laws that cannot be lawfully excluded.

Limitation of Liability
To the fullest extent permitted by law, the Service Provider shall not be liable for any indirect, incidental, special, consequential, or punitive damages, including but not limited to lost profits, data loss, or business interruption, even if advised of the possibility of such damages.


However, the Service Provider retains full liability for:

Death or personal injury caused by negligence
Fraud or fraudulent misrepresentation
Any other liability that cannot be excluded or limited under applicable law

To the fullest extent permitted by law, the total liability of the Service Provider for any claim shall not exceed the amount paid by you to the Service Provider for the Application in the 12 months preceding the claim, or the minimum amount that must be paid under applicable law, whichever is greater. If the Application is provided free of charge, this means the Service Provider's liability is limited to the minimum amount permitted by applicable law.


The Service Provider accepts no liability for any loss, direct or indirect, that you experience as a result of relying entirely on third-party information provided through this Application, or for inaccuracies in content provided by third parties.


Indemnification
To the fullest extent permitted by law, you agree to indemnify and hold harmless the Service Provider, its affiliates, officers, directors, employees and agents from and against any claims, liabilities, damages, losses and expenses, including reasonable legal fees, arising out of or directly related to your breach of these Terms or your intentional misuse of the Application, including User-Generated Content you submit in violation of these Terms.


This indemnification does not apply to claims arising from the Service Provider's own negligence, breach of these Terms, or violation of applicable law. In jurisdictions where consumer indemnification is restricted by law, this clause shall be limited to the maximum extent permitted.


The Application incorporates Artificial Intelligence (AI) technologies to provide certain features or services. By using the Application, you acknowledge and agree that AI may be used to process data and deliver functionalities. The Service Provider ensures that all AI usage complies with applicable laws and is designed to benefit the user experience.


The Service Provider may wish to update the application at some point. The application is currently available as per the requirements for the operating system (and for any additional systems they decide to extend the availability of the application to) may change, and you will need to download the updates if you want to continue using the application. The Service Provider does not guarantee that it will always update the application so that it is relevant to you and/or compatible with the particular operating system version installed on your device. You should accept updates when offered; if you choose not to, the Service Provider may cease to support earlier versions and the Application may not function properly. The Service Provider may also wish to cease providing the application and may terminate its use at any time without providing termination notice to you. Unless they inform you otherwise, upon any termination, (a) the rights and licenses granted to you in these terms will end; (b) you must cease using the application, and (if necessary) delete it from your device.


Governing Law and Jurisdiction
These Terms and Conditions are governed by the laws of the jurisdiction in which the Service Provider is established, excluding conflict of law rules, except to the extent mandatory consumer protection laws provide otherwise.


Any dispute arising out of or relating to these Terms will be brought before the courts that have jurisdiction under applicable law. Nothing in this clause limits any rights you may have to bring a claim in a court that is competent under mandatory law.


DSA Compliance (Digital Services Act)
If the Application is an intermediary service as defined under the Digital Services Act (Regulation (EU) 2022/2065, "DSA"), the following provisions apply in addition to the terms above.


Point of Contact: The Service Provider maintains a single point of contact for direct communication with EU authorities and recipients of the service, reachable at contact@legal.example. Where the Service Provider is established outside the European Union, a legal representative in the EU has been designated in accordance with Article 13 of the DSA.



Content Moderation and Statement of Reasons: When the Service Provider restricts access to content, suspends or terminates an account, or otherwise limits the availability of the Application's features, a clear and specific statement of reasons will be provided to the affected user. The statement will include the nature of the restriction, the legal or contractual basis for the decision, and information on available redress mechanisms, in accordance with Article 17 of the DSA.


Notice and Action: Users and third parties may submit notices of allegedly illegal content through the contact details provided in these Terms. The Service Provider will process notices promptly, diligently, and without automated decision-making where the circumstances require human review. Notices will be acknowledged electronically and a decision communicated without undue delay, in accordance with Article 16 of the DSA.


Out-of-Court Dispute Settlement: Disputes regarding content moderation decisions, including decisions to restrict content or suspend accounts, may be submitted to an out-of-court dispute settlement body certified in accordance with Article 21 of the DSA. The Service Provider will engage with such bodies in good faith. Use of out-of-court dispute settlement does not affect your right to seek judicial remedy under applicable law.


Transparency Reporting: The Service Provider publishes periodic transparency reports covering content moderation activities, including the volume of notices received, actions taken, and automated means used, in accordance with Article 24 of the DSA. Reports are made available upon request at contact@legal.example.


These DSA provisions apply to the extent that the Application qualifies as an intermediary service under the DSA and does not replace or limit any rights or obligations under applicable consumer protection or data protection law.


Severability
If any provision of these Terms and Conditions is held to be invalid, illegal, or unenforceable by a court of competent jurisdiction, such provision shall be modified to the minimum extent necessary to make it valid and enforceable, and the remaining provisions of these Terms shall remain in full force and effect.


Entire Agreement
These Terms and Conditions, together with the Privacy Policy, constitute the entire agreement between you and the Service Provider concerning your use of the Application, superseding any prior agreements or understandings.


Changes to These Terms and Conditions
The Service Provider may periodically update their Terms and Conditions. Therefore, you are advised to review this page regularly for any changes. The Service Provider will notify you of any changes by posting the new Terms and Conditions on this page.


Previous versions of these Terms and Conditions will be maintained and made available upon request by contacting the Service Provider at contact@legal.example.


These terms and conditions are effective as of 2026-07-18


Contact Us
If you have any questions or suggestions about the Terms and Conditions, please do not hesitate to contact the Service Provider at contact@legal.example.
""".trimIndent()

/**
 * Stateless apart from scrolling: on each recomposition it reads documentType, chooses the title
 * and the body again, and calls onBackClick only when the back glyph is tapped. The screen never
 * navigates by itself, so if the caller's lambda does nothing, the page stays in place. For
 * example, passing LegalDocumentType.Privacy gives a header reading Privacy Policy above the
 * privacy string, and passing Terms gives Terms & Conditions above the terms string.
 */
@Composable
fun LegalDocumentScreen(documentType: LegalDocumentType, onBackClick: () -> Unit) {
    // Header title. This when is used as a value and has no else branch, so it compiles only while
    // it covers every LegalDocumentType value. Adding a new type makes this when and the next one
    // fail to build until each gets a branch, which keeps the title and the text in step.
    val title = when (documentType) {
        // These title literals are separate from the first lines of the strings above. Changing a
        // document's heading inside its string does not update the header, and changing a title
        // here does not touch the body.
        LegalDocumentType.Terms -> "Terms & Conditions"
        LegalDocumentType.Privacy -> "Privacy Policy"
    }
    // Body text chosen by the same key as the title. Nothing links the two selections except their
    // matching branches, so both must map a type to the same document. Swapping the right-hand
    // sides in only one of them would pair the wrong title with the wrong text.
    val content = when (documentType) {
        LegalDocumentType.Terms -> TelsaviaTermsAndConditions
        LegalDocumentType.Privacy -> TelsaviaPrivacyPolicy
    }

    // Root of the screen. It fills all the space the caller gives it and paints it white, so
    // nothing drawn behind shows through. Top arrangement and Start alignment are the Column
    // defaults. Its children stack as header row, divider, then body, and only the last of these
    // scrolls, so the header and the divider stay pinned while the text moves beneath them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header row, which never scrolls because it sits outside the scrolling column. Its
        // padding is uneven: 16dp at the start, 18dp at the end, 42dp above and 14dp below. The
        // 42dp top is a fixed value and is not worked out from anything at runtime. Children are
        // centred vertically, so the tall back glyph and the smaller title share a midline.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 42.dp, end = 18.dp, bottom = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Back control. The order of modifiers matters. clip comes first, so the ripple from
            // clickable is cut to a circle. padding comes after clickable, so the 10dp horizontal
            // and 4dp vertical padding lies inside the tappable area and enlarges the touch target
            // beyond the glyph itself. Moving padding before clickable would shrink the hit area
            // to the bare glyph and leave a non-clickable margin around it.
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(onClick = onBackClick)
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                // The back arrow is a single text glyph rather than an icon, so its size follows
                // the 38sp font size and scales with the user's font setting. That also makes the
                // width of the back control vary, which affects how far the title sits from the
                // true centre of the screen.
                Text(
                    text = "‹",
                    color = TelsaviaColors.textDark,
                    fontSize = 38.sp
                )
            }
            // weight(1f) gives the title all the row width left after the back control and the
            // trailing spacer are measured. TextAlign.Center centres the text within that slot,
            // not across the screen. The title therefore lands at the exact screen centre only
            // when the left and right neighbours are equally wide. A long title wraps inside the
            // slot instead of pushing the other items out.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = TelsaviaColors.textDark,
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // Balances the back control on the right. The Spacer has no width of its own, so it
            // measures 0dp wide, and padding(horizontal = 20dp) adds 20dp on each side, giving
            // 40dp. height(1.dp) keeps it from adding any vertical size. Together with the row's
            // 18dp end padding, it reserves 58dp to the right of the title slot.
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .padding(horizontal = 20.dp)
            )
        }

        // Full-width 1dp divider between the header and the body. Its colour is a fixed opaque
        // ARGB value and does not come from TelsaviaColors, so it does not follow theme changes.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFFEAE7EE))
        )

        // Scrolling body. fillMaxSize comes before verticalScroll, so the viewport is limited to
        // the height left below the header and the divider, while its content may grow without
        // limit. padding comes after verticalScroll, so the 20dp sides and 18dp top and bottom
        // belong to the scrolled content and move with the text. rememberScrollState is saved
        // across recreation, but it is not keyed on documentType. If the same call site switches
        // documents, the old scroll offset carries over.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The whole document is drawn by one Text. Every line of the string, blank ones
            // included, becomes a line on screen, each 21sp tall at a 14sp font, a 1.5 ratio. A
            // verticalScroll Column is not lazy, so the full text is measured and laid out even
            // when only part of it is visible. The colour is hard-coded here, unlike the header,
            // which takes its colour from TelsaviaColors.
            Text(
                text = content,
                color = Color(0xFF4B4651),
                fontSize = 14.sp,
                lineHeight = 21.sp
            )
            // Extra room after the text. spacedBy(12.dp) inserts 12dp between the Text and this
            // Spacer. Adding the Spacer's 24dp and the 18dp bottom padding, the last line of the
            // text can scroll to 54dp above the bottom of the viewport.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
